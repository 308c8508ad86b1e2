/*
 * Staff member record with ID, name, logo, mobile number and role name; WorkersAdapter displays
 * the name, mobile and role.
 */
package com.zennerel.ddkj.worker.Beans;

public class WorkersDt {
	/** 员工ID（string） **/
	public String StaffID;
	/** 员工名称（string） **/
	public String StaffName;
	/** 矽粉logo（string） **/
	public String StaffLogo;
	/** 联系电话（string） **/
	public String Mobile;
	/** 角色名称（string） **/
	public String RoleName;
}
