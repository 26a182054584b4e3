/*
 * Ends detection when the camera reports an unstable signal, but only if a run is still active.
 */
package com.ws.up.ui.frags.games;

class StopDetectRunnable implements Runnable {
	final HeartBeatHandler hbl;

	StopDetectRunnable(HeartBeatHandler l) {
		super();

		hbl = l;
	}

	@Override
	public void run() {
		if (hbl.fragment.detecting) {
			hbl.fragment.stopDetecting(false);
		}
	}
}
