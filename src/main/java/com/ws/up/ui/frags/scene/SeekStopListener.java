/*
 * Seeks only when the user releases the seek bar, mapping progress to a position in the song.
 * Progress changes while dragging are ignored.
 */
package com.ws.up.ui.frags.scene;

import android.widget.SeekBar;

class SeekStopListener implements SeekBar.OnSeekBarChangeListener{
	final MusicFragment fragment;
	
	SeekStopListener(MusicFragment owner) {
		fragment = owner;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar){
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar){
		if(fragment.service != null){
			int pos = seekBar.getProgress();
			int duration = fragment.service.getDuration();
			int max = seekBar.getMax();
			// For example, progress 500 of max 1000 on a 200000 duration seeks to 100000. The long
			// cast keeps pos × duration from overflowing int.
			fragment.service.seekTo((int) ((long) pos * duration / max));
		}
	}
}
