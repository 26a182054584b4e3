/*
 * Runs once the music service is bound. It fills an empty playlist from the media store. If
 * nothing is playing, it then restarts the last played index from the UI config and seeks to the
 * saved position.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.frame.CoreData;

class RestorePlaybackTask implements Runnable {
	final MusicFragment.MusicServiceConnection connection;
	
	RestorePlaybackTask(MusicFragment.MusicServiceConnection owner) {
		connection = owner;
	}
	
	@Override
	public void run() {
		if(connection.fragment.service != null) {
			if(connection.fragment.service.getPlaylistSize() == 0) {
				connection.fragment.service.scanMediaStore();
			}
			// The saved index is played only when it is below the playlist size. The saved
			// position is narrowed to int before seekTo.
			if(!connection.fragment.service.isPlaying() 
					&& CoreData.getInstance().uiConfig.lastMusicPlayIdx < connection.fragment.service.getPlaylistSize()){
				connection.fragment.service.playIndex(CoreData.getInstance().uiConfig.lastMusicPlayIdx);
				connection.fragment.service.seekTo((int)CoreData.getInstance().uiConfig.lastPlayDur);
			}
		}
	}
	
}
