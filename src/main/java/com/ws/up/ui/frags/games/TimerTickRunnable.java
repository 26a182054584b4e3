/*
 * Each timer tick from the task pool moves the display update onto the activity's UI thread.
 */
package com.ws.up.ui.frags.games;

class TimerTickRunnable implements Runnable {
	final PinchBombFragment fragment;

	TimerTickRunnable(PinchBombFragment f) {
		super();

		fragment = f;
	}

	@Override
	public void run() {
		fragment.getActivity().runOnUiThread(new TimerUpdateRunnable(this));
	}
}
