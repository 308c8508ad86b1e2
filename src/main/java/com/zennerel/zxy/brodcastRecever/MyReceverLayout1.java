/*
 * Carries one string from the constructor; getMsg returns it as given.
 */
package com.zennerel.zxy.brodcastRecever;

public class MyReceverLayout1 {
	private String mMsg;

	public MyReceverLayout1(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}
