package com.zennerel.zxy.beans;

/**
 * 效果图
 * 
 */
public class EffectDrawDt {

	public String PicID;//":"图片ID"
	public String PicDesc;//":"图片描述",
	public String PicUrl;//":"图片实际地址",
	public String PicWidth;//":"图片实际宽度",
	public String PicHeight;//":"图片实际高度"
}
