/*
 * Plain data holder pairing a watermark picture's ID with its path.
 */
package com.zennerel.ddkj.worker.Beans;

public class IconDt {
	/** 水印ID（string） **/
	public String PicID;
	/** 水印路径（string） **/
	public String PicUrl;

}
