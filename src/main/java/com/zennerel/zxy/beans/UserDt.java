package com.zennerel.zxy.beans;

/**
 * 用户
 * */
public class UserDt {

	public String SessionID;//":"登入标识",
	public String StaffID;//":"员工ID",
	public String UserLogo;//":"员工头像",
	public String RealName;//":"真实姓名",
	public String RoleID;//":"职位ID",
	public String RoleName;//":"职位名称",
	public String Mobile;//":"手机",
	public String IMLoginID;//":"IM登入ID",
	public String IMPassWD;//":"IM登入密码",
	public String IMNick;//":"IM昵称"
}
