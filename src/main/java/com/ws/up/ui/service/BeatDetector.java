package com.ws.up.ui.service;

import com.ws.utils.Util;

/**
 * Normalizes each sample against a 20-sample window. A static shared detector then tracks those
 * normalized levels.
 */
public class BeatDetector {
	@SuppressWarnings("unused")
	private static final String TAG = BeatDetector.class.getSimpleName();
	// ring buffer of the most recent samples
	double[] history = new double[20]; 
	int writeIndex,maxIndex,minIndex;
	double peak, mean, spread, floor, level, lastMean, cubedLevel, lastLevel, lastNormalized, delta, ratio, inverseSquare;
	boolean minAtLag, maxAtLag;
	final double halfway = 0.5;
	public BeatDetector() {
		
	}
	public void addSample(double newSample) {
		int sz = history.length;
		// The index advances before the write, so the first sample lands in slot 1.
		writeIndex = (writeIndex + 1) % sz;
		history[writeIndex] = newSample;
		double sum = 0;
		for(int i = 0;i < sz;i++) { 
			// Every slot is compared, so starting from the previous extreme still finds the
			// window's extreme. Ties keep the first found.
			if (history[i] > history[maxIndex]) maxIndex = i;
			if (history[i] < history[minIndex]) minIndex = i;
			sum += history[i];
		}
		// True when the extreme is the sample written three calls ago; with writeIndex 1 this
		// checks slot 18.
		maxAtLag = (maxIndex == ((writeIndex + sz - 3) % sz)); //update a little later
		minAtLag = (minIndex == ((writeIndex + sz - 3) % sz)); //update a little later
		peak = history[maxIndex];
		mean = sum / sz;
		// With mean 2 and peak 5: spread 6, floor -1, and a new sample of 5 gives level 0.5.
		// Identical samples give spread 0, and level is then taken as 0.
		spread = (peak - mean) * 2.0;
		floor = peak - spread;
		ratio = mean / (spread / 2.0);
		inverseSquare = 1.0 / ratio / ratio;
		level = spread == 0 ? 0 : (newSample - mean) / spread;
		cubedLevel = level * level * level;
    }
	private static BeatDetector shared = new BeatDetector();
	void update(double f) {
		addSample(f);
		// shared is static, so every detector feeds the same second-stage window.
		shared.addSample(level); //level will be used to add a sample instead of a raw f
		lastMean = shared.mean;
		lastNormalized = shared.level;
		lastLevel = shared.lastLevel;
		delta = level - lastMean;
	}
	public Util.UIColor toColor(double f) {
		update(f);
		double candidateH,candidateS;
		//fixed to the first variant
		switch(0) {
		case 0: {
			candidateH = mean / peak - 0.5 + delta * 1.2;
			candidateS = 0.45 + delta;
			break;
		}
		case 2: {
			candidateH = (halfway + spread / mean) + (level / ratio) * 2.0;
			candidateS = level + 0.2;
			break;
		}
		default: {
			candidateS = 0.2 + (level * (((mean - peak / 2.0) / peak) + level / ratio));
			break;
		}
		}
		// Hue is random in [-0.5, 0.5); negative values wrap to [0.5, 1).
		double hue = -0.5 + Math.random();
		if (hue > 0.5) hue = 0.5;
		if (hue < -0.5) hue = -0.5;
		if (hue > 1.0) hue -= 1.0;
		if (hue < 0.0) hue += 1.0;
		Util.UIColor result = new Util.UIColor(hue, 1.0, candidateS);
		return result;
	}

}
