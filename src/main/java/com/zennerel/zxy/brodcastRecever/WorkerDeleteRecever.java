/*
 * Carries one WorkersDt given at construction; getMsg returns that same reference, so changes to
 * the object show through it.
 */
package com.zennerel.zxy.brodcastRecever;

import com.zennerel.ddkj.worker.Beans.WorkersDt;

public class WorkerDeleteRecever {
	private WorkersDt mMsg;

	public WorkerDeleteRecever(WorkersDt mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public WorkersDt getMsg() {
		return mMsg;
	}
	
	
}
