/*
 * Runs a task, then removes this wrapper from TaskPool's tracked tasks; removal happens only after
 * a normal return, and any throwable is reported.
 */
package com.ws.utils;

import com.ws.up.frame.CoreData;

class TrackedTaskRunnable implements Runnable {
	final TaskPool pool;

	final Runnable task;

	TrackedTaskRunnable(TaskPool pool, Runnable task) {
		this.pool = pool;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
			TaskPool.trackedTasks.remove(this);
		} catch (Throwable e) {
			CoreData.reportThrowable(e);
		}
	}

}
