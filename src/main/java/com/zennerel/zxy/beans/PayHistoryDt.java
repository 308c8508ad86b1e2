package com.zennerel.zxy.beans;

/**
 * 付款历史
 * 
 *
 */
public class PayHistoryDt {

	public String PayDate;//":"客户打款日期yyyy-MM-dd",
	public String PTName;//":"节点名"
	public String PMName;//":"方式"
	public String AMount;//":"金额"
}
