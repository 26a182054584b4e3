/*
 * Relays player and playlist events to the music fragment. Each UI change is posted as a small
 * task on the fragment's handler, so it runs on that handler's thread. A song change instead goes
 * through the fragment's postRefresh.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.ui.service.MusicPlayService;
import com.ws.up.ui.service.Song;

/**
 * Listener to monitor update of the playlist and the player
 *
 */
class MusicPlayCallback extends MusicPlayService.PlaybackCallback{
	final MusicFragment fragment;
	
	MusicPlayCallback(MusicFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void onPrepared(){
		fragment.handler.post(new PlayingIconShowTask(this));
	}
	
	@Override
	public void onPlayModeChanged(int oldMode, int newMode){
		fragment.handler.post(new CycleModeIconTask(this, newMode));
	}

	@Override
	public void onSongChanged(Song newSong){
		fragment.postRefresh();
	}

	@Override
	public void onPause(){
		// A pause shows the playing icon and a resume shows the paused icon. The button thus shows
		// the action a tap would take, matching MusicUiUpdater.
		fragment.handler.post(new PlayingIconResumeTask(this));
	}

	@Override
	public void onResume(){
		fragment.handler.post(new PausedIconTask(this));
	}

	@Override
	public void onPlaylistUpdated(){
		fragment.handler.post(new EmptyListTask(this));
	}
}
