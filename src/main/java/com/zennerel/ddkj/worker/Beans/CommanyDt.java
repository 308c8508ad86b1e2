/*
 * Plain data holder for a company's ID, name and logo path.
 */
package com.zennerel.ddkj.worker.Beans;

public class CommanyDt {
	/** 公司ID（string） **/
	public String CompanyID;
	/** 公司名称（string） **/
	public String CompanyName;
	/** 公司LOGO（string） **/
	public String CompanyLogo;

}
