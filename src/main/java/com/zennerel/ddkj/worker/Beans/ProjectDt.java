package com.zennerel.ddkj.worker.Beans;

/**
 * Project summary. SendProjectAdapter treats null, empty or "null" in the shown fields as missing.
 */
public class ProjectDt {
	/** 当前项目ID（string） **/
	public String ProjectID;
	/** 业主姓名（string） **/
	public String ClientName;
	/** 楼盘名称（string） **/
	public String HouseName;
	/** 房屋位置（string） **/
	public String HouseLocation;
	/** 设计师名字（string） **/
	public String Desginger;
	/** 客户手机号（string） **/
	public String ClientMobile;
	/** 施工进度（string） **/
	public String Progress;
	/** BCT编码（string） **/
	public String BCTNum;
	/** 交底点位（string） **/
	public String FixLocation;
	/** 装修总面积 **/
	public String TotalArea;
	/** 主案设计师名字（string） **/
	public String Manager;
	/** 施工总金额（string） **/
	public String AmountTotal;

	/** 支付金额（string） **/
	public String PaymentAmount;

	/** 装修公司ID（string） **/
	public String DecoratorID;

	/** 装修公司名称（string） **/
	public String DecoratorName;

	/** IMgroupID（string） **/
	public String IMGroupID;

}
