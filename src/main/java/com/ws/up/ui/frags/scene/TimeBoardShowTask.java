/*
 * Runnable that asks the timer fragment to refresh when run.
 */
package com.ws.up.ui.frags.scene;

class TimeBoardShowTask implements Runnable {
	final TimerFragment timerFragment;
	
	TimeBoardShowTask(TimerFragment owner) {
		timerFragment = owner;
	}
	
	@Override
	public void run() {
		timerFragment.postRefresh();
	}
}
