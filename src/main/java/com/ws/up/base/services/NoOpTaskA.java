/*
 * Placeholder in slot 1 of TaskManager's table; running it does nothing.
 */
package com.ws.up.base.services;

final class NoOpTaskA
		implements Runnable {
	@Override
	public void run() {
	}
}
