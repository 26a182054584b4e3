/*
 * Ticks once a second during heart-rate detection and shows the seconds left of the 20-second
 * window on the start button.
 */
package com.ws.up.ui.frags.games;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class DetectCountdownRunnable implements Runnable {
	final HeartFeelFragment fragment;

	DetectCountdownRunnable(HeartFeelFragment f) {
		super();

		fragment = f;
	}

	@Override
	public void run() {
		if (fragment.detecting) {
			int time = (int) ((System.currentTimeMillis() - fragment.startTime) / 1000);
			fragment.startButton.setText(UiHelper.getString(R.string.detecting) + " (" + (20 - time) + ")");
			// Re-posts itself until detecting turns false, which ends the countdown.
			fragment.handler3.postDelayed(this, 1000);
		}
	}
}
