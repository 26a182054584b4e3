package com.ws.utils;

import com.ws.up.frame.CoreData;

import java.util.TimerTask;

//Timer 
class PushTimerTask extends TimerTask {
	final TaskPool pool;

	final Runnable task;

	PushTimerTask(TaskPool pool, Runnable task) {
		this.pool = pool;
		this.task = task;
	}

	@Override
	public void run() {
		// Runs on the Timer thread. A task the pool refuses runs there directly.
		try {
			if (!pool.PushTask(task)) {
				// the pool did not take it, run directly.
				task.run();
			}
		} catch (Throwable e) {
			// Caught so one failure cannot cancel the Timer.
			CoreData.reportThrowable(e);
		}
	}

}
