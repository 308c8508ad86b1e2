/*
 * Holds one message string passed in at construction and returned by getMsg.
 */
package com.zennerel.zxy.brodcastRecever;

public class MyReceverLayoutTag {
	private String mMsg;

	public MyReceverLayoutTag(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}
}
