package com.zennerel.zxy.beans;

/**
 * Chat identity of a user, with the IM login and nickname.
 */
public class HXMessAgeDt {

	public String UserID;//":"用户ID",
	public String RoleID;//":"角色ID",
	public String IMLoginID;//":"IM登入ID",
	public String IMNick;//":"昵称",
	public String UserLogo;//":"头像"
}
