/*
 * Refreshes all devices in the default group; PeriodicTask schedules it twice per run.
 */
package com.ws.up.base.services;

import com.ws.up.frame.CoreData;

class DeferredTask
		implements Runnable {
	final PeriodicTask owner;

	DeferredTask(PeriodicTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CoreData.getDefaultGroup().refreshAll();
	}
}
