/*
 * Placeholder in slot 5 of TaskManager's table; running it does nothing.
 */
package com.ws.up.base.services;

final class NoOpTaskB
		implements Runnable {
	@Override
	public void run() {
	}
}
