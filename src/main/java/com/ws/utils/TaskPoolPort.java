/*
 * Runs tasks on a cached thread pool, either at once or after a delay. Delayed tasks are wrapped
 * in PortPushRunnable and posted to one shared TaskLoop, whose thread the first delayed push
 * starts. The static lock and ready flag make each delayed push wait until taskLoopReady turns
 * true.
 */
package com.ws.utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A TaskPool without Android's Looper: delayed tasks wait in a TaskLoop run by PortLooperLoop.
 */
public class TaskPoolPort {

	static TaskLoop taskLoop = null;
	static final Object taskLoopLock = new Object();
	static boolean taskLoopReady = false;
	private static boolean loopStarted = false;
	static final Set trackedTasks = Collections.synchronizedSet(new HashSet());

	private final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory());

	/** Delayed tasks in time order; loop() runs each when due. */
	static final class TaskLoop {
		private final DelayQueue<Entry> queue = new DelayQueue<Entry>();

		void post(Runnable r, long delay) {
			// Due time is wall-clock ms, so a zero or negative delay makes the entry due at once.
			queue.put(new Entry(r, System.currentTimeMillis() + delay));
		}

		void loop() throws InterruptedException {
			while (true) {
				// take blocks until the earliest entry is due. The task runs on this thread, and
				// an exception from it leaves the loop.
				queue.take().task.run();
			}
		}
	}

	static final class Entry implements Delayed {
		final Runnable task;
		final long due;

		Entry(Runnable task, long due) {
			this.task = task;
			this.due = due;
		}

		@Override
		public long getDelay(TimeUnit unit) {
			return unit.convert(due - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
		}

		@Override
		public int compareTo(Delayed o) {
			return Long.compare(getDelay(TimeUnit.MILLISECONDS), o.getDelay(TimeUnit.MILLISECONDS));
		}
	}

	public boolean PushTask(Runnable task) {
		if (task == null)
			return false;
		Runnable r = new PortTrackedRunnable(this, task);
		trackedTasks.add(r);
		executor.execute(r);
		return true;
	}

	public boolean PushTask(Runnable task, long delay) {
		if (task == null)
			return false;
		synchronized (taskLoopLock) {
			// Because this is guarded by taskLoopLock, only the first delayed push starts the
			// daemon loop thread.
			if (!loopStarted) {
				loopStarted = true;
				Thread t = new Thread(new PortLooperLoop(), "TaskPoolPort Loop");
				t.setDaemon(true);
				t.start();
			}
			while (!taskLoopReady) {
				try {
					taskLoopLock.wait();
				} catch (InterruptedException e) {
					// An interrupt while waiting returns false and posts nothing.
					return false;
				}
			}
		}
		taskLoop.post(new PortPushRunnable(this, task), delay);
		return true;
	}
}
