/*
 * Pairs a role's ID with the name that RoleNameAdapter shows in each row.
 */
package com.zennerel.ddkj.worker.Beans;

public class RoleNameDt {
	/** 角色ID（string） **/
	public String RoleID;
	/** 角色名称（string） **/
	public String RoleName;
}
