/*
 * Carries one string given to the constructor; getMsg hands it back unchanged.
 */
package com.zennerel.zxy.brodcastRecever;

public class HandlerPushProject {
	private String mMsg;

	public HandlerPushProject(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}
