/*
 * Plain holder of display strings and an int icon value for one material entry; count and state
 * are strings too.
 */
package com.zennerel.zxy.beans;

/**
 * 材料选型
 * */
public class MetailCheckNoDt {
	public String name;
	public int icon;
	public String smallTitle;
	public String topTitle;
	public String bigTitle;
	public String count;//数量
	public String state;//状态
	public String guige;
}
