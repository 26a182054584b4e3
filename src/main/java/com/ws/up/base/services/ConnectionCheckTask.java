/*
 * Task-table runnable that asks the shared connection manager to check connections.
 */
package com.ws.up.base.services;

import com.ws.up.frame.CoreData;

final class ConnectionCheckTask
		implements Runnable {
	@Override
	public void run() {
		CoreData.getInstance().connManager.checkConnections();
	}
}
