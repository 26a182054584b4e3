/*
 * Updates the remaining seconds and the hit score, and ends the round once 30 s have passed.
 */
package com.ws.up.ui.frags.games;

class TimerUpdateRunnable implements Runnable {
	final TimerTickRunnable tickRunnable;

	TimerUpdateRunnable(TimerTickRunnable ttr) {
		super();

		tickRunnable = ttr;
	}

	@Override
	public void run() {
		long dT = System.currentTimeMillis() - tickRunnable.fragment.startTime;
		// Example: 12.7 s elapsed shows 18S. After a stop, startTime 0 makes dT huge, and
		// stopTimer then does nothing.
		if ((0 <= dT) && (dT <= 30000)) {
			tickRunnable.fragment.restTime.setText(
					Integer.toString(30 - (int) (dT / 1000)) + "S");
			tickRunnable.fragment.hitsScore.setText(
					Integer.toString(tickRunnable.fragment.hitCount));
		} else if (dT > 30000) {
			tickRunnable.fragment.stopTimer(false);
		}
	}
}
