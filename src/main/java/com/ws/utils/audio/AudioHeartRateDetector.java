/*
 * Reads 16-bit mono microphone audio at 44.1 kHz and turns each buffer into a loudness level.
 * AudioRecord calls onPeriodicNotification each time 1024 frames are recorded. That callback reads
 * the buffer, computes the mean absolute sample and, when sampleTimer allows it, reports that
 * level as a ratio of the loudest level seen so far. start must run before any callbacks arrive,
 * and stop releases the recorder.
 */
package com.ws.utils.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioRecord.OnRecordPositionUpdateListener;
import android.media.MediaRecorder.AudioSource;

import com.ws.utils.Util;

public class AudioHeartRateDetector implements OnRecordPositionUpdateListener {
	private static final String TAG = AudioHeartRateDetector.class.getSimpleName();

	private final int sampleRate = 44100;
	private final int bufferSize = 1024;
	private AudioRecord recorder;
	private short[] audioBuffer = new short[bufferSize];
	private AudioPeakListener listener;

	/**
	 * This is a running maximum that starts at 4000 and only goes up, so the reported ratio stays
	 * at or below 1.
	 */
	private double peakLevel = 4000;

	/**
	 * The int cannot overflow: at most 1024 × 32768 ≈ 33.5 million. It sums the whole buffer, not
	 * only the samples returned by the last read.
	 */
	private int sumAbsSamples() {
		int sum = 0;

		for (int i = 0; i < audioBuffer.length; i++) {
			sum += Math.abs(audioBuffer[i]);
		}

		return sum;
	}

	Util.RateLimiter sampleTimer = new Util.RateLimiter(120L);

	public double getPeakLevel() {
		return peakLevel;
	}

	public void setPeakLevel(double peakLevel) {
		this.peakLevel = peakLevel;
	}

	public void setListener(AudioPeakListener listener) {
		this.listener = listener;
	}

	public void start() {

		// The recorder gets only the platform minimum buffer. Reads are driven by the period
		// notification below.
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		recorder = new AudioRecord(AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

		/*
		 * Tell the recorder to alert us every time it reads samples
		 */
		recorder.setPositionNotificationPeriod(bufferSize);
		recorder.setRecordPositionUpdateListener(this);

		if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
			recorder.startRecording();
			// This first read starts the flow of recorded data; the buffer is then zeroed so it
			// does not count toward the first level.
			recorder.read(audioBuffer, 0, bufferSize);
		}

		for (int i = 0; i < audioBuffer.length; i++)
			audioBuffer[i] = 0;
	}

	public void stop() {
		// stop recording
		if (recorder != null) {
			recorder.stop();
			recorder.release();
		}

		recorder = null;
	}

	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}

	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		// result is the number of samples actually read. A negative error code skips the update.
		int result = recorder.read(audioBuffer, 0, bufferSize);
		int avg;
		if (sampleTimer.isReady() && result > 0 && listener != null) {
			// Example: a sum of 2,048,000 over 1024 samples gives avg 2000, so with peakLevel 4000
			// the ratio is 0.5.
			avg = sumAbsSamples() / result;

			if (avg > peakLevel) {
				peakLevel = avg;
				listener.onPeakChanged(peakLevel);
			}

			listener.onLevelRatio((double) avg / peakLevel);
		}

	}

	public interface AudioPeakListener {

		/**
		 * Called only when a new, higher peak replaces the old one.
		 */
		public void onPeakChanged(double peakLevel);

		/**
		 * Receives the current level divided by the peak, in the range 0 to 1.
		 */
		public void onLevelRatio(double mult);
	}
}
