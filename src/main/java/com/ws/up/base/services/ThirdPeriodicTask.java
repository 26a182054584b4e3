package com.ws.up.base.services;

import com.ws.up.frame.CoreData;

/** Periodic task 2: writes the state to storage. */
final class ThirdPeriodicTask implements Runnable {
	@Override
	public void run() {
		CoreData.getInstance().dbManager.writeStorage();
	}
}
