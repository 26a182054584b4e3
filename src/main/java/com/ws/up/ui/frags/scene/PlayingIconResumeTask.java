/*
 * Sets the play button to the playing icon. MusicPlayCallback posts it from onPause.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;

class PlayingIconResumeTask implements Runnable {
	final MusicPlayCallback callback;
	
	PlayingIconResumeTask(MusicPlayCallback owner) {
		callback = owner;
	}
	
	@Override
	public void run() {
		callback.fragment.playButton.setImageResource(R.drawable.icon_music_playing);
	}
}
