/*
 * Flips the listener's active flag and sends the new value to the default group as a power
 * command, so repeated runs alternate on and off.
 */
package com.ws.up.base.services;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;

class ToggleRunnable
		implements Runnable {
	final CallStateListener owner;

	ToggleRunnable(CallStateListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.active = !owner.active;
		CoreData.getDefaultGroup()
				.sendCommand(new StandardSlave
								.PowerCommand(owner.active), null);
	}
}
