package com.ws.up.base.services;

import com.ws.up.frame.CoreData;

/** Periodic task 3: reads the default group's devices again. */
final class FourthPeriodicTask implements Runnable {
	@Override
	public void run() {
		CoreData.getDefaultGroup().refreshAll();
	}
}
