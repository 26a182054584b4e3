/*
 * Sets the music play button to the paused icon. MusicPlayCallback posts it from onResume.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;

class PausedIconTask implements Runnable {
	final MusicPlayCallback callback;
	
	PausedIconTask(MusicPlayCallback owner) {
		callback = owner;
	}
	
	@Override
	public void run() {
		callback.fragment.playButton.setImageResource(R.drawable.icon_music_paused);
	}
}
