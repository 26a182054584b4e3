/*
 * Runs after a playlist update. It hides the searching animation, then either shows a no-music
 * message when the playlist is empty or hides the tip and its dialog, and finally redraws the song
 * list.
 */
package com.ws.up.ui.frags.scene;

import android.view.View;

import com.ws.up.R;

class EmptyListTask implements Runnable {
	final MusicPlayCallback callback;
	
	EmptyListTask(MusicPlayCallback owner) {
		callback = owner;
	}
	
	@Override
	public void run() {
		callback.fragment.searchingAnim.setVisibility(View.INVISIBLE);
		
		if(callback.fragment.service.getPlaylistSize() == 0) {
			callback.fragment.workingTip.setText(R.string.cannot_search_any_music);
		}else {
			callback.fragment.workingTip.setVisibility(View.INVISIBLE);
			callback.fragment.tipDialog.setVisibility(View.INVISIBLE);
		}
		
		callback.fragment.songAdapter.notifyDataSetChanged();
	}
}
