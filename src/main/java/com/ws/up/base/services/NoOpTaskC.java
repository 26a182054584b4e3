/*
 * Placeholder in slot 6 of TaskManager's table; running it does nothing.
 */
package com.ws.up.base.services;

final class NoOpTaskC
		implements Runnable {
	@Override
	public void run() {
	}
}
