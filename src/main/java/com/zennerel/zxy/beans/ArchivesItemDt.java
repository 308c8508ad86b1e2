package com.zennerel.zxy.beans;

/**
 * 图片一览
 * */
public class ArchivesItemDt {

	public String FlowID;//":"流水ID",
	public String WorkTypeID;//":"分类ID（默认设计图纸类为Type1，其它分类由数据字典提供）",
	public String WorkTypeName;//":"分类名称",
	/**
	 * Node ids joined by asterisks, for example "0*1*2".
	 */
	public String WorkNodes;//":"0*1*2",
	public String LikeNum;//":"点赞数",
	public String ViewNum;//":"浏览数",
	public String CommentNum;//":"评论数",
	public String PicDesc;//":"图片描述",
	public String UpdateUserID;//":"上传人ID",
	public String UpdateUserLogo;//":"上传人头像",
	public String UpdateUserName;//":"上传人姓名",
	public String UpdateTime;//":"上传时间",
	public String SpaceName;//":"分类名称",
	public String UpdateUserRoleName;//":"上传人职位",
	/**
	 * This is held as one raw String, so the JSON array of pictures must be parsed separately.
	 */
	public String PicList;//":":[{"FlowID":"流水ID","PicPath":"图片路径","PicName":"图片名称","PicSize":["11","22"]},{"FlowID":"流水ID","PicPath":"图片路径","PicName":"图片名称","PicSize":[]}...]
}
