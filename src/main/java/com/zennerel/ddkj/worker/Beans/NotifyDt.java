/*
 * Plain data holder for an announcement's title, content, author and creation time.
 */
package com.zennerel.ddkj.worker.Beans;

public class NotifyDt {
	/** 公告标题（string） **/
	public String Title;
	/** 公告内容（string） **/
	public String Content;
	/** 发布人（string） **/
	public String Author;
	/** 发布时间（string） **/
	public String Createtime;
}
