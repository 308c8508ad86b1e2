/*
 * Wraps one MessAgeLogin passed to the constructor; getMsg returns that same object, with no copy
 * or check made.
 */
package com.zennerel.zxy.brodcastRecever;

import com.zennerel.ddkj.worker.Beans.MessAgeLogin;

public class MessAgeResetLogin {
	private MessAgeLogin mMsg;

	public MessAgeResetLogin(MessAgeLogin mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public MessAgeLogin getMsg() {
		return mMsg;
	}

}
