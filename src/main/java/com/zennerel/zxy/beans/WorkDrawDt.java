package com.zennerel.zxy.beans;

/**
 * Work drawing: its id, description and picture address.
 */
public class WorkDrawDt {

	public String PicID;//":"图片ID"
	public String PicDesc;//":"图片描述",
	public String PicUrl;//":"图片实际地址"
}
