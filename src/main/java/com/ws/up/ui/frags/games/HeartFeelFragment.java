/*
 * Measures heart rate through the camera for 20 seconds. A button click calls startDetecting,
 * which adds the camera view and posts a timeout and a countdown to handler3. Readings arrive
 * through HeartBeatHandler and are averaged in heartFilter. stopDetecting removes the camera view
 * and, unless pausing, shows the averaged rate in a share dialog. The detecting flag and startTime
 * are shared with the helper runnables, which check them before acting.
 */
package com.ws.up.ui.frags.games;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.ui.config.DialogHelper;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.ShareFragment;
import com.ws.utils.heartrate.HeartRateCameraView;
import com.ws.utils.stats.MovingAverage;

import java.util.Locale;

public class HeartFeelFragment extends ShareFragment {
	private static final String TAG = HeartFeelFragment.class.getSimpleName();

	TextView bpmText, fingerTipHint;
	Button startButton;
	ImageView redHeart;
	private FrameLayout cameraContainer;
	/**
	 * Collects the readings of one run and is reset at each start. Its average fills the result
	 * dialog.
	 */
	MovingAverage heartFilter = new MovingAverage(10);
	Handler handler3 = new Handler();

	HeartRateCameraView.HeartBeatListener heartBeatListener;
	boolean detecting = false;
	/**
	 * Zero means no run is active. stopDetecting relies on it to skip the dialog when nothing was
	 * measured.
	 */
	long startTime = 0;

	private HeartRateCameraView cameraView = null;

	public HeartFeelFragment() {
		super();

		heartBeatListener = new HeartBeatHandler(this);
	}

	final synchronized void startDetecting() {
		detecting = true;
		heartFilter.reset();
		startTime = System.currentTimeMillis();
		startButton.setText(R.string.detecting);
		bpmText.setText(R.string.detecting);
		// The camera view is built only when none exists. stopDetecting nulls it, so the next run
		// gets a fresh view.
		if (cameraView == null) {
			cameraContainer.removeAllViews();
			cameraView = new HeartRateCameraView(getActivity());
			cameraView.setOnHeartBeatListener(heartBeatListener);
			cameraContainer.addView(cameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		handler3.postDelayed(new DetectTimeoutRunnable(this), 20000);
		handler3.postDelayed(new DetectCountdownRunnable(this), 1000);
	}

	final synchronized void stopDetecting(boolean isPause) {
		detecting = false;
		// A pause ends the run silently. A second stop after the first finds startTime at 0 and
		// shows no dialog.
		if (startTime != 0 && ! isPause) {
			DialogHelper.showDialog(String.format(Locale.getDefault(), UiHelper.getString(R.string.heart_feel_share_msg), (int)heartFilter.average()), null, null);
		}
		startTime = 0;
		if (cameraView != null) {
			cameraContainer.removeAllViews();
			cameraView = null;
		}
		startButton.setText(R.string.start);
		bpmText.setText(R.string.heart_beat_bmp);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View frag = inflater.inflate(R.layout.frag_heart_feel, null);

		bpmText = frag.findViewById(R.id.bpm_text);
		fingerTipHint = frag.findViewById(R.id.print_finger_tip);
		fingerTipHint.setVisibility(View.INVISIBLE);
		startButton = frag.findViewById(R.id.start_butt);
		startButton.setOnClickListener(new HeartFeelClickListener(this));
		redHeart = frag.findViewById(R.id.red_heart);

		cameraContainer = frag.findViewById(R.id.camera_container);

		return frag;
	}

	@Override
	public void onPause() {
		stopDetecting(true);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
