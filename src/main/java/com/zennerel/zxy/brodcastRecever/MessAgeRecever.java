/*
 * Carries one MessAgeDt given at construction; getMsg returns that same reference, so changes to
 * the object show through it.
 */
package com.zennerel.zxy.brodcastRecever;

import com.zennerel.zxy.version.yzf.owner.Beans.MessAgeDt;

public class MessAgeRecever {
	private MessAgeDt mMsg;

	public MessAgeRecever(MessAgeDt mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public MessAgeDt getMsg() {
		return mMsg;
	}
	
	
}
