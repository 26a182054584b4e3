/*
 * Runs on the task pool. It sends the color chosen by MusicFftListener to the default group as an
 * RGBCW context, with both numeric arguments 0.0 and no callback.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

class PushColorTask implements Runnable {
	final MusicFftListener owner;
	final double level;
	final Util.UIColor color;
	PushColorTask(MusicFftListener owner, double base, Util.UIColor color) {
		this.owner = owner;
		level = base;
		this.color = color;
	}
	@Override
	public void run() {
		StandardSlave.RGBCWContext c = new StandardSlave.RGBCWContext(color, 0.0, 0.0);
		CoreData.getDefaultGroup().sendCommand(c, null);
	}
}
