/*
 * Refreshes the music screen from the service when one is set. It sets the play button icon, and
 * the current song's title and artist when the current index is inside the playlist. It then
 * re-announces the play mode so the mode icon is redrawn.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.ui.service.Song;

class MusicUiUpdater implements Runnable{
	final MusicFragment fragment;
	
	MusicUiUpdater(MusicFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void run(){
		if(fragment.service != null){
			fragment.playButton.setImageResource(fragment.service.isPlaying() ? R.drawable.icon_music_paused : R.drawable.icon_music_playing);

			int index = fragment.service.getCurrentIndex();

			if(index >= 0 && index < fragment.service.getPlaylistSize()) {
				Song current = fragment.service.getSong(fragment.service.getCurrentIndex());
				fragment.songName.setText(current.title);
				fragment.songArtist.setText(current.artist);
				fragment.songAdapter.notifyDataSetChanged();
			}
			// The current mode is passed as both old and new. It signals no change and only
			// triggers the listener's icon update.
			fragment.playerListener.onPlayModeChanged(fragment.service.getPlayMode(), fragment.service.getPlayMode());
		}
	}
}
