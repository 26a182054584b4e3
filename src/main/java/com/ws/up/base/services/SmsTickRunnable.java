/*
 * Each tick flips the receiver's enabled flag, sends it as a power command and counts ticksLeft
 * down. Starting from 6, the commands go on, off, on, off, on, off. ticksLeft then reaches 0, the
 * cyclic task is cancelled and a final power-on is sent.
 */
package com.ws.up.base.services;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.TaskPool;

class SmsTickRunnable
		implements Runnable {
	final PhoneStateDetector.SmsStateReceiver receiver;

	SmsTickRunnable(PhoneStateDetector.SmsStateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.enabled = !receiver.enabled;
		// 第一次闪烁总是开启
		if (receiver.ticksLeft-- == 6)
			receiver.enabled = true;

		CoreData.getDefaultGroup()
				.sendCommand(new StandardSlave
								.PowerCommand(receiver.enabled), null);

		if (receiver.ticksLeft <= 0) {
			TaskPool.DefTaskPool().CancelCycTask(this);
			// 结束后恢复为开启状态
			CoreData.getDefaultGroup()
					.sendCommand(new StandardSlave
									.PowerCommand(true), null);
		}
	}
}
