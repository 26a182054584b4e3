/*
 * Ends a detection run and shows its result once the run's 20-second window has passed.
 */
package com.ws.up.ui.frags.games;

class DetectTimeoutRunnable implements Runnable {
	final HeartFeelFragment fragment;

	DetectTimeoutRunnable(HeartFeelFragment f) {
		super();

		fragment = f;
	}

	@Override
	public void run() {
		long time = System.currentTimeMillis();
		// The elapsed-time check makes a timeout left over from an earlier, already stopped run do
		// nothing.
		if (fragment.detecting && (time - fragment.startTime > 19000)) {
			fragment.stopDetecting(false);
		}
	}
}
