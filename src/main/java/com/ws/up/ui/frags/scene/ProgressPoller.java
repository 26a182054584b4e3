/*
 * Reposts itself every 50 ms on the fragment's handler and, while a song plays, moves the seek bar
 * to the playback position.
 */
package com.ws.up.ui.frags.scene;

class ProgressPoller implements Runnable {
	final MusicFragment fragment;
	
	ProgressPoller(MusicFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void run(){
		if(fragment.service != null && fragment.service.isPlaying()){
			// For example, position 30000 of duration 120000 with max 1000 gives 250. The long
			// cast keeps position × max from overflowing int.
			fragment.seekBar.setProgress((int) ((long) fragment.service.getPosition() * fragment.seekBar.getMax() / fragment.service.getDuration()));
		}
		fragment.handler.postDelayed(this, 50);		// adjust 20 times per second
	}
}
