/*
 * Wraps one message string set at construction and read back through getMsg.
 */
package com.zennerel.zxy.brodcastRecever;

public class HXMessageDt {
	private String mMsg;

	public HXMessageDt(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}
}
