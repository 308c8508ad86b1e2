/*
 * Wraps a single message string, set once and read through getMsg.
 */
package com.zennerel.zxy.brodcastRecever;

public class MyReceverLayout {
	private String mMsg;

	public MyReceverLayout(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}
}
