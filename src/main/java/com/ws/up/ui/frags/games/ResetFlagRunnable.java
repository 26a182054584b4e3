/*
 * Lets a new round start again by setting canStart, either after a round's dialog or on a pause.
 */
package com.ws.up.ui.frags.games;

class ResetFlagRunnable implements Runnable {
	final PinchBombFragment fragment;

	ResetFlagRunnable(PinchBombFragment f) {
		super();

		fragment = f;
	}

	@Override
	public void run() {
		fragment.canStart = true;
	}
}
