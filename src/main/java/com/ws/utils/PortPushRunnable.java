/*
 * A Runnable that, when run, hands its task to the given port's PushTask.
 */
package com.ws.utils;

class PortPushRunnable implements Runnable {
	final TaskPoolPort port;

	final Runnable task;

	PortPushRunnable(TaskPoolPort port, Runnable task) {
		this.port = port;
		this.task = task;
	}

	@Override
	public void run() {
		port.PushTask(task);
	}

}
