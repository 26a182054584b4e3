/*
 * Runs queued jobs one at a time: enqueue appends to the tail, and scheduleNext promotes the head
 * to current only when nothing is running, then hands it to the default TaskPool through a
 * JobRunner. A job holds the queue until it calls finish, which clears current and schedules the
 * next job.
 */
package com.ws.utils;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * run serials Job like a custom MessageQueue.
 */
public class JobScheduler {

	public abstract static class Job {
		AtomicInteger runCount = new AtomicInteger(0);

		AtomicInteger maxRuns = new AtomicInteger(1);

		private JobQueue owner = null;

		void setOwner(JobQueue owner) {
			this.owner = owner;
		}

		// call this to finish the Job..
		public final void finish(boolean quit) {
			if (owner != null) {
				owner.onJobFinished(this, quit);
			}
		}

		public abstract void run();

	}

	public static class JobQueue {

		private static final String TAG = JobQueue.class.getSimpleName();

		private LinkedList queue = new LinkedList();

		Job current = null;

		private long lastFinishTime = 0;

		void scheduleNext() {
			synchronized (queue) {
				if (current != null || queue.size() <= 0) {
					return;
				}
				current = (Job) queue.removeFirst();
			}
			if (current != null) {
				long time = System.currentTimeMillis();
				// Keeps at least 30 ms between a finish and the next start; finishing at 1000 and
				// scheduling at 1010 gives a 20 ms delay.
				long nextTime = lastFinishTime + 30 - time;
				if (nextTime < 0) {
					nextTime = 0;
				}
				TaskPool.DefTaskPool().PushTask(new JobRunner(this), nextTime);
			}
		}

		void onJobFinished(Job job, boolean abort) {
			if (job != null && job == current) {
				lastFinishTime = System.currentTimeMillis();
				synchronized (queue) {
					current = null;
					// With the default maxRuns of 1, the count reaches 1 and the job is dropped; a
					// higher maxRuns puts it back at the head to run again.
					if (!abort && job.runCount.incrementAndGet() < job.maxRuns.get()) {
						queue.addFirst(job);
					}
				}
			}
			scheduleNext();
		}

		public boolean enqueue(Job job) {
			try {
				synchronized (queue) {
					if (job == null) {
						return false;
					}
					queue.addLast(job);
					return true;
				}
			} finally {
				scheduleNext();
			}
		}
	}
}
