/*
 * Undoes a hit on the UI thread. The monkey goes back to its normal image, the thrown item gets
 * back the drawable saved before the burst, and its layout returns to barrelOrigin.
 */
package com.ws.up.ui.frags.games;

import android.widget.ImageView;

import com.ws.up.R;

class RestoreImageRunnable implements Runnable {
	final BurstRestoreRunnable burstListener;

	RestoreImageRunnable(BurstRestoreRunnable brr) {
		super();

		burstListener = brr;
	}

	@Override
	public void run() {
		burstListener.throwListener.touchListener.fragment.monkey.setImageResource(R.drawable.monkey_normal);
		((ImageView) burstListener.throwListener.view).setImageDrawable(burstListener.drawable);
		burstListener.throwListener.touchListener.fragment.dengGrounds[burstListener.throwListener.touchListener.index].setX(
				burstListener.throwListener.touchListener.fragment.barrelOrigin.x);
		burstListener.throwListener.touchListener.fragment.dengGrounds[burstListener.throwListener.touchListener.index].setY(
				burstListener.throwListener.touchListener.fragment.barrelOrigin.y);
	}
}
