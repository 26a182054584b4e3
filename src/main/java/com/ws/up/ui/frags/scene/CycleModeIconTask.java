/*
 * Sets the play mode button's background to the icon for the given mode. It is posted to the
 * fragment's handler by MusicPlayCallback.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;

class CycleModeIconTask implements Runnable {
	final MusicPlayCallback callback;
	final int mode;
	
	CycleModeIconTask(MusicPlayCallback owner, int mode) {
		callback = owner;
		this.mode = mode;
	}
	
	@Override
	public void run() {
		final int drawables[] = {
				R.drawable.icon_music_cycle,
				R.drawable.icon_music_single_cycle,
				R.drawable.icon_music_random,
		};
		// mode indexes this three-entry array, so only 0, 1 and 2 are valid; any other value
		// throws ArrayIndexOutOfBoundsException.
		callback.fragment.playModeButton.setBackgroundResource(drawables[mode]);
	}
}
