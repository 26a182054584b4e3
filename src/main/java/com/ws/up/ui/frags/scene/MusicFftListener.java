/*
 * Turns spectrum batches into light colors. When the fragment's throttle grants a permit, it
 * averages the magnitudes of the first spectrum in the batch and takes log10 of that average. It
 * maps the result to a color with its BeatDetector and queues a PushColorTask on the default task
 * pool.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.ui.service.BeatDetector;
import com.ws.up.ui.service.MusicPlayService;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

import java.util.ArrayList;

/**
 * Acts as FFT data callback used to listen Spectrum data from an input sound source.
 * 
 * @see com.ws.up.ui.frags.scene.MusicFragment.SpectrumRecorder
 * @see com.ws.up.ui.service.BeatDetector
 *
 */
class MusicFftListener implements MusicPlayService.SongListListener {
	final MusicFragment fragment;
	BeatDetector detector;
	
	MusicFftListener(MusicFragment owner) {
		fragment = owner;
		detector = new BeatDetector();
	}
	
	@Override
	public void onSongsScanned(ArrayList songList){
		if(songList.size() > 0){
			if(fragment.throttle.tryAcquire()){
				double ampAccum = 0.0;
				// Only the first spectrum is used; the rest of the batch is ignored.
				final int[] freq = (int[])songList.get(0);
				for(int mag : freq){
					ampAccum += (double)mag;
				}
				ampAccum /= (double)((int[])songList.get(0)).length;
				// For example, magnitudes averaging 1000 give a base level of 3.0. An all-zero
				// spectrum gives log10(0), which is negative infinity, and an empty array gives
				// NaN from 0 / 0.
				final double baseAmp = Math.log10(ampAccum);
				final Util.UIColor c = detector.toColor(baseAmp);
				TaskPool.DefTaskPool().PushTask(new PushColorTask(this, baseAmp, c));
			}
		}
	}
}
