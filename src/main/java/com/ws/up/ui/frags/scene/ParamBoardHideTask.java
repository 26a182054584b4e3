/*
 * Runnable that rebuilds the timer fragment's list when run.
 */
package com.ws.up.ui.frags.scene;

class ParamBoardHideTask implements Runnable {
	final TimerFragment timerFragment;
	
	ParamBoardHideTask(TimerFragment owner) {
		timerFragment = owner;
	}

	@Override
	public void run() {
		timerFragment.rebuildList();
	}
}
