/*
 * Holds one string fixed at construction and exposed through getMsg.
 */
package com.zennerel.zxy.brodcastRecever;

public class MessPlan {
	private String mMsg;

	public MessPlan(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}
