/*
 * Handles the start button. It plays the press animation, then starts a detection run; if a run is
 * already going, it only shows a toast.
 */
package com.ws.up.ui.frags.games;

import android.view.View;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class HeartFeelClickListener implements View.OnClickListener {
	final HeartFeelFragment fragment;

	HeartFeelClickListener(HeartFeelFragment f) {
		super();

		fragment = f;
	}

	@Override
	public void onClick(View v) {
		UiHelper.ViewAnimator.playDefaultAnimations(v).start();

		if (! fragment.detecting) {
			fragment.startDetecting();
		} else {
			UiHelper.postToastRes(R.string.detecting, true);
		}
	}
}
