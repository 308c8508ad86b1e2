/*
 * Plain data holder for one comment on a flow entry: its text and time, the commenting user's ID,
 * type, logo and name, and the ID, type and name of the user replied to.
 */
package com.zennerel.ddkj.worker.Beans;

public class CommandDt {
	/** 评论ID（string） **/
	public String CommentID;
	/** 流水ID（string） **/
	public String FlowID;
	/** 评论内容（string） **/
	public String CommentContent;
	/** 评论时间（string） **/
	public String CommentTime;
	/** 评论人ID（string） **/
	public String ComUserID;
	/** 评论人类型（string） **/
	public String ComUserType;
	/** 评论人LOGO（string） **/
	public String ComUserLogo;
	/** 评论人名称（string） **/
	public String ComUserName;
	/** 回复用户ID（string） **/
	public String ComToUserID;
	/** 回复人类型（string） **/
	public String ComToUserType;
	/** 回复人名称（string） **/
	public String ComToUserName;

}
