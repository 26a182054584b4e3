/*
 * Runs a 30-second throwing game: the player drags one of six items and flings it at a monkey, and
 * each hit raises hitCount. The first tap starts the timer, which pushes timerTask to the task
 * pool; each tick updates the remaining time and the score, and after 30 s it calls stopTimer. A
 * startTime of zero means no round is running. canStart blocks a new round until ResetFlagRunnable
 * runs, either from the share dialog's callback or on a pause. Server link events show or dismiss
 * dialogs or play a sound.
 */
package com.ws.up.ui.frags.games;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.devices.remote.ServerLink;
import com.ws.up.ui.config.DialogHelper;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.ShareFragment;
import com.ws.utils.TaskPool;

import java.util.Locale;

@SuppressWarnings({"SameParameterValue", "WeakerAccess"})
public class PinchBombFragment extends ShareFragment implements View.OnClickListener, ServerLink.ServerLinkListener {
	private static final String TAG = PinchBombFragment.class.getSimpleName();

	// The three id arrays are parallel. Index i names an item image, its trail image and the
	// layout that moves on screen, and each touch listener keeps its i.
	private static final int[] dengIds = {R.id.deng0, R.id.deng1, R.id.deng2, R.id.deng3, R.id.deng4, R.id.deng5};
	private static final int[] dengWeibaIds = {R.id.deng_weiba0, R.id.deng_weiba1, R.id.deng_weiba2, R.id.deng_weiba3,
	                                           R.id.deng_weiba4, R.id.deng_weiba5};
	private static final int[] dengGroundIds = {R.id.deng_ground_0, R.id.deng_ground_1, R.id.deng_ground_2,
	                                             R.id.deng_ground_3, R.id.deng_ground_4, R.id.deng_ground_5};

	ImageView closeButton, barrel, monkey;
	// Resting position of a dragged item, recomputed on each touch down. Misses and cancels put
	// the item back here.
	Point barrelOrigin;
	boolean showHitIndicator = true;
	ImageView[] dengImages = new ImageView[dengIds.length], dengWeibaImages = new ImageView[dengIds.length];
	RelativeLayout[] dengGrounds = new RelativeLayout[dengIds.length];
	RelativeLayout dengGroundLayout;
	LinearLayout hitsBoard, timeBoard;
	TextView hitsScore;
	TextView restTime;
	Handler handler4 = new Handler();
	ObjectAnimator mainAnimator = null;
	long startTime = 0;
	int hitCount = 0;

	private Runnable timerTask = new TimerTickRunnable(this);
	boolean canStart = true;
	Runnable resetRunnable = new LayoutPositioner(this);
	AlertDialog timeUpDialog = null, shareDialog = null;

	@SuppressWarnings("UnusedParameters")
	private void onCloseClick(View view) {
		getActivity().finish();
	}

	private synchronized void startTimer() {
		// Both checks are needed. startTime stops a running round from restarting, and canStart
		// stops a new round from starting while the last round's dialog is pending.
		if ((startTime == 0) && canStart) {
			canStart = false;
			startTime = System.currentTimeMillis();
			hitCount = 0;
			TaskPool.DefTaskPool().PushCycTask(timerTask, 1000, 0);
			hitsScore.setText("0");
			restTime.setText("30S");
		}
	}

	final synchronized void stopTimer(boolean isPause) {
		if (startTime != 0) {
			long dT = System.currentTimeMillis() - startTime;
			startTime = 0;
			TaskPool.DefTaskPool().CancelCycTask(timerTask);
			restTime.setText("0S");
			Runnable runnable = new ResetFlagRunnable(this);
			String[] designation = getActivity().getResources().getStringArray(R.array.pinch_bomb_designation);
			// The dialog shows only for a round that ran past 30 s; a pause at 12 s skips it. The
			// title is picked at random, and random in [0,1) times the length always stays in
			// bounds.
			if ((! canStart) && (dT > 30000)) {
				DialogHelper.showDialog(String.format(Locale.getDefault(),
						UiHelper.getString(R.string.pinch_bomb_share_msg), hitCount, designation == null ? "" :
								designation[(int)(Math.random() * designation.length)]), null,
						new ShareDialogCallback(this, runnable));
			}
			// A pause frees canStart at once instead of waiting for a dialog callback.
			if (isPause) {
				runnable.run();
			}
		}
	}

	// A touch before the round starts begins it. During a round, a touch or a hit forces an
	// immediate tick, so the score updates without waiting for the next second.
	final void onDengTapped() {
		if (startTime == 0) {
			startTimer();
		} else {
			timerTask.run();
		}
	}

	@Override
	public void onConnected() {
		getActivity().runOnUiThread(new ShowWaitingDialog(this));
	}

	@Override
	public void onStatus(byte first, byte second) {
		// Any status from the link plays one of two monkey sounds; the second has about a
		// one-in-ten chance.
		UiHelper.playSound(Math.random() > 0.1 ? R.raw.monkey_0 : R.raw.monkey_1);
	}

	@Override
	public void onDisconnected() {
		getActivity().runOnUiThread(new DismissWaitingDialog(this));
	}

	@Override
	public void onAuthenticated() {
		getActivity().runOnUiThread(new ShowInviteDialog(this));
	}

	@Override
	public void onClick(View view) {
	}

	@SuppressLint("InflateParams")
	@Override
	@SuppressWarnings("ConstantConditions")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View fragView = inflater.inflate(R.layout.frag_pinch_bomb, null);

		closeButton = fragView.findViewById(R.id.x);
		closeButton.setOnClickListener(this::onCloseClick);
		barrel = fragView.findViewById(R.id.barrel);
		barrel.setX(fragView.getWidth() / 2 - barrel.getWidth());
		barrel.setY((float) (fragView.getHeight() * 19.0 / 20.0 - barrel.getHeight()));
		dengGroundLayout = fragView.findViewById(R.id.deng_ground);
		hitsBoard = fragView.findViewById(R.id.hits_board);
		timeBoard = fragView.findViewById(R.id.time_board);
		hitsScore = fragView.findViewById(R.id.hits_score);
		restTime = fragView.findViewById(R.id.rest_time);
		monkey = fragView.findViewById(R.id.monkey);
		for (int i = 0; i < dengIds.length; i ++) {
			dengImages[i] = fragView.findViewById(dengIds[i]);
			dengWeibaImages[i] = fragView.findViewById(dengWeibaIds[i]);
			dengWeibaImages[i].setVisibility(View.INVISIBLE);
			dengGrounds[i] = fragView.findViewById(dengGroundIds[i]);
			// Items whose image is missing from the layout get no touch listener.
			if (dengImages[i] != null)
				dengImages[i].setOnTouchListener(new PinchTouchListener(this, i));
		}
		RelativeLayout layout = fragView.findViewById(R.id.detect_view_change);
		layout.addOnLayoutChangeListener(new DetectViewLayoutListener(this));

		return fragView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		// Leaving the screen ends any running round as a pause, which also frees canStart.
		stopTimer(true);
		super.onStop();
	}
}
