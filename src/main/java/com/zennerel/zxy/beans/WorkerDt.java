/*
 * Plain holder of a staff member's id, name, logo, role name and mobile.
 */
package com.zennerel.zxy.beans;

public class WorkerDt {

	public String StaffID;
	public String StaffName;
	public String StaffLogo;
	public String RoleName;
	public String Mobile;
}
