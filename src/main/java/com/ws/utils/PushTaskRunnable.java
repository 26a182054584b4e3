/*
 * A Runnable that, when run, submits its task to the given pool through PushTask.
 */
package com.ws.utils;

class PushTaskRunnable implements Runnable {
	final TaskPool pool;

	final Runnable task;

	PushTaskRunnable(TaskPool pool, Runnable task) {
		this.pool = pool;
		this.task = task;
	}

	@Override
	public void run() {
		pool.PushTask(task);
	}

}
