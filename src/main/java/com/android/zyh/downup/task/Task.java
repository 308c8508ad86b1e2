/*
 * A runnable unit of work that callers can also cancel.
 */
package com.android.zyh.downup.task;

public interface Task extends Runnable {

	void cancel();

	@Override
	void run();
}
