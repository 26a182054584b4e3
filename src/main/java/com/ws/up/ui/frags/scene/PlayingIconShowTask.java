/*
 * Sets the play button to the playing icon. MusicPlayCallback posts it once the player reports
 * onPrepared.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;

class PlayingIconShowTask implements Runnable {
	final MusicPlayCallback callback;
	
	PlayingIconShowTask(MusicPlayCallback owner) {
		callback = owner;
	}
	
	@Override
	public void run() {
		callback.fragment.playButton.setImageResource(R.drawable.icon_music_playing);
	}
}
