/*
 * Runs a task, then removes this wrapper from TaskPoolPort's tracked tasks; removal happens only
 * after a normal return, and anything thrown is reported.
 */
package com.ws.utils;

import com.ws.up.frame.CoreData;

class PortTrackedRunnable implements Runnable {
	final TaskPoolPort port;

	final Runnable task;

	PortTrackedRunnable(TaskPoolPort port, Runnable task) {
		this.port = port;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
			TaskPoolPort.trackedTasks.remove(this);
		} catch (Throwable e) {
			CoreData.reportThrowable(e);
		}
	}
}
