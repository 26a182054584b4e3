/*
 * Each run reads one block of microphone audio, takes a downsampled FFT of it and passes the
 * magnitude spectrum to the recorder's callback. A run does work only when four things hold: the
 * owning recorder is running, it is not paused, the rate limiter built with 120L grants a permit,
 * and the default group has a non-zero count. Raw blocks go into owner.inputBuffer and spectra
 * into owner.outputBuffer, each under that list's own lock. The owner's fftSize is rewritten on
 * every run.
 */
package com.ws.up.ui.frags.scene;

import android.media.AudioRecord;

import com.ws.up.frame.CoreData;
import com.ws.up.ui.service.Complex;
import com.ws.utils.Util;

import java.util.ArrayList;

class AudioRecordTask implements Runnable {
	final MusicFragment.SpectrumRecorder owner;
	short[] readBuffer;
	short[] copyBuffer;
	Util.RateLimiter rateLimiter;
	
	AudioRecordTask(MusicFragment.SpectrumRecorder owner) {
		this.owner = owner;
		readBuffer = new short[this.owner.bufferSize];
		copyBuffer = new short[8192];
		rateLimiter = new Util.RateLimiter(120L);
	}

	@Override
	public void run(){
		if (owner.running && !owner.paused && rateLimiter.tryAcquire() && CoreData.getDefaultGroup().getCount() != 0) {
			if (owner.recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				// Only an eighth of the configured buffer size is asked for. ramount is what read
				// returns.
				final int ramount = owner.recorder.read(readBuffer, 0, owner.bufferSize / 8);
				synchronized (owner.inputBuffer) {
					owner.inputBuffer.add(readBuffer);
				}
				owner.fftSize = MusicFragment.SpectrumRecorder.floorPowerOfTwo(ramount);
				// fftSize must not exceed copyBuffer's fixed 8192 length, or arraycopy throws.
				System.arraycopy(readBuffer, 0, copyBuffer, 0, owner.fftSize);
				// outSize is the ceiling of fftSize / downsample. For example, fftSize 512 and
				// downsample 3 give (512 + 2) / 3 = 171. That matches the 171 indices the loop
				// visits (0, 3, ..., 510), so every slot of inputFft is filled.
				final int outSize = (owner.fftSize + owner.downsample - 1) / owner.downsample;
				final int[] output = new int[outSize];
				final Complex[] inputFft = new Complex[outSize];
				for (int i = 0; i < owner.fftSize; i += owner.downsample) {
					inputFft[i / owner.downsample] = new Complex((double) copyBuffer[i]);
				}
				// The transform runs in place on inputFft. The magnitudes are then read back from
				// the same array.
				MusicFragment.SpectrumRecorder.fft(inputFft, inputFft.length);
				for (int i = 0; i < output.length; ++i) {
					output[i] = inputFft[i].getMagnitude();
				}

				ArrayList<int[]> out = new ArrayList<int[]>();
				synchronized (owner.outputBuffer) {
					owner.outputBuffer.add(output);
					if (owner.outputBuffer.size() == 0) {
						return;
					}
					// The batch is cloned and the shared list cleared while the lock is held. The
					// callback then runs on the private copy, outside the lock.
					out = (ArrayList<int[]>) owner.outputBuffer.clone();
					owner.outputBuffer.clear();
				}
				if (owner.callback != null) {
					owner.callback.onSongsScanned(out);
				}
			}
		}
	}
}
