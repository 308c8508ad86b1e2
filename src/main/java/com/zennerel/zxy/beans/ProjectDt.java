package com.zennerel.zxy.beans;

/**
 * A project summary as shown in project lists. Every field is a String.
 */
public class ProjectDt {

	public String ProjectID;//": "客户ID",
	public String ProjectLogo;//": "业主标志",
	public String ClientName;//": "客户姓名",
	public String ClientMobile;//": "手机号码",
	public String HouseLocation;//": "小区名",
	public String HouseName;//": "房屋名称",
	public String FixLocation;//": "项目位置",
	/**
	 * Index into the progress steps, held as a String.
	 */
	public String BCTNum;//": "进度下标",
	public String Progress;//": "进度名字",
	public String Desginger;//": "设计师名字",
	public String Manager;//": "施工管家名字",
	public String PaymentAmount;//": "已付款",
	public String AmountTotal;//": "合计已付",
	public String TotalArea;//": "总面积",
	public String IMGroupID;//": "组ID",
	
}
