/*
 * Reacts to camera heart-rate events for the heart-feel screen. It shows each reading, adds it to
 * the fragment's moving average and pulses the heart image, and it stops detection when the signal
 * is unstable. The pulse animation and the background task run at most once per 500 ms.
 */
package com.ws.up.ui.frags.games;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

class HeartBeatHandler implements com.ws.utils.heartrate.HeartRateCameraView.HeartBeatListener {
	final HeartFeelFragment fragment;

	Animation.AnimationListener pulseEndListener;
	ScaleAnimation enlargeAnimation;
	ScaleAnimation shrinkAnimation;
	Util.RateLimiter beatThrottle;

	HeartBeatHandler(HeartFeelFragment f) {
		super();

		fragment = f;
		pulseEndListener = new BeatAnimationListener(this);
		// Both scales pivot on the view centre. This one goes from 2x to 1x and is started by
		// BeatAnimationListener after the 1x-to-2x one ends.
		enlargeAnimation = new ScaleAnimation(2f, 1f, 2f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shrinkAnimation = new ScaleAnimation(1f, 2f, 1f, 2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shrinkAnimation.setDuration(400);
		shrinkAnimation.setAnimationListener(pulseEndListener);
		enlargeAnimation.setDuration(300);
		beatThrottle = new Util.RateLimiter(500);
	}

	@Override
	public void onUnstable() {
		// Posted rather than called directly. StopDetectRunnable checks detecting again when it
		// runs.
		fragment.handler3.post(new StopDetectRunnable(this));
	}

	@Override
	public void onHeartRate(int heartRate) {
		fragment.fingerTipHint.setVisibility(View.INVISIBLE);
		long dT = System.currentTimeMillis() - fragment.startTime;
		// For the first 5 s the value is labelled as still detecting. For example, a reading of 72
		// at 3 s shows the detecting label, and at 6 s it shows "72 BPM".
		if (dT >= 5000) {
			fragment.bpmText.setText(Integer.toString(heartRate) + " BPM");
		} else {
			fragment.bpmText.setText(UiHelper.getString(R.string.heart_beat_detecting) + ": " + heartRate);
		}
		fragment.heartFilter.add(heartRate);
		if (beatThrottle.tryAcquire()) {
			fragment.redHeart.startAnimation(shrinkAnimation);
			TaskPool.DefTaskPool().PushTask(new HeartRateTask(this, heartRate));
		}
	}

	@Override
	public void onPulse() {
		fragment.fingerTipHint.setVisibility(View.VISIBLE);
	}
}
