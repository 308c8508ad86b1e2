package com.zennerel.zxy.beans;

/**
 * 图片到评论
 * 
 *
 */
public class PhotoToReviewDt {

	public String PicName;//":"图片文件名",
	public String PicPath;//":"图片路径",
	public String AreaNam;//":"区域名",
	public String EventName;//":"事件名称",
	public String FlowName;//":"流水名称",
	public String NodeID;//":"节点ID",
	public String HeadPhoto;//":"用户头像",
	public String Author;//":"上传人",
	public String ContentText;//":"用户评论",
	public String PostTime;//":"上传时间",
	public String LocaDesc;//":"点赞用户地图",
	
}
