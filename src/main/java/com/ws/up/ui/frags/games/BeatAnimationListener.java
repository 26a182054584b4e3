/*
 * Links the two stages of a heartbeat pulse. When the 400 ms animation that scales the heart from
 * 1x to 2x ends, this starts the 300 ms animation that scales it back to 1x.
 */
package com.ws.up.ui.frags.games;

import android.view.animation.Animation;

class BeatAnimationListener implements Animation.AnimationListener {
	final HeartBeatHandler beatListener;

	BeatAnimationListener(HeartBeatHandler l) {
		super();

		beatListener = l;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		beatListener.fragment.redHeart.startAnimation(beatListener.enlargeAnimation);
	}
}
