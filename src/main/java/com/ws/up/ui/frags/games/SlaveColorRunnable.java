/*
 * After a hit, sends a colour for the thrown item to the default device group.
 */
package com.ws.up.ui.frags.games;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

class SlaveColorRunnable implements Runnable {
	final ThrowAnimatorListener throwListener;

	SlaveColorRunnable(ThrowAnimatorListener l) {
		super();

		throwListener = l;
	}

	/**
	 * Items 0 to 5 map to hues 0 to 5/6 at full saturation and value; for example, item 3 gives
	 * 0.5.
	 */
	@Override
	public void run() {
		// hue depends on which item was thrown
		CoreData.getDefaultGroup().applyContext(new StandardSlave.RGBCWContext(
				new Util.UIColor(1.0 / 6 * throwListener.touchListener.index, 1d, 1d), 0, 0), null);
	}
}
