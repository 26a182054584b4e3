/*
 * Runs a queue's current job bound to that queue; a throwing job counts as finished without abort,
 * so the queue advances.
 */
package com.ws.utils;

class JobRunner implements Runnable {
	final JobScheduler.JobQueue owner;

	JobRunner(JobScheduler.JobQueue owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final JobScheduler.Job job = owner.current;
		job.setOwner(owner);
		try {
			job.run();
		} catch (Throwable e) {
			e.printStackTrace();
			job.finish(false);
		}
	}

}
