/*
 * Click handler that plays the default view animation on the clicked view and then opens the timer
 * fragment's type picker.
 */
package com.ws.up.ui.frags.scene;

import android.view.View;

import com.ws.up.ui.config.UiHelper;

class FadeOutClickListener implements View.OnClickListener {
	final TimerFragment timerFragment;
	
	FadeOutClickListener(TimerFragment owner) {
		timerFragment = owner;
	}
	
	@Override
	public void onClick(View v) {
		UiHelper.ViewAnimator.playDefaultAnimations(v).start();
		timerFragment.showTypePicker();
	}
}
