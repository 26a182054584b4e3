/*
 * Task-table runnable that delegates to TaskManager.disconnectStaleConnections for LE cleanup.
 */
package com.ws.up.base.services;

final class ConnectionCleanupTask
		implements Runnable {
	@Override
	public void run() {
		TaskManager.disconnectStaleConnections();
	}
}
