/*
 * Holds a mobile number and a password as public string fields.
 */
package com.zennerel.ddkj.worker.Beans;

public class MessAgeLogin {
	
	/** 手机号（string） **/
	public String Mobile;
	/** 登陆密码（string） **/
	public String Password;
}
