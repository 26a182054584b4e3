/*
 * Finishes one throw when its animation ends. A hit that was not cancelled is counted; it then
 * ticks the timer, notifies the server link, plays a sound, shows the burst image and the hit
 * monkey, and posts BurstRestoreRunnable and SlaveColorRunnable. A miss or a cancel moves the item
 * straight back to barrelOrigin. Either way, the item's layout is moved to the back of the drawing
 * order.
 */
package com.ws.up.ui.frags.games;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ws.up.R;
import com.ws.up.frame.devices.remote.ServerLink;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.TaskPool;

class ThrowAnimatorListener implements Animator.AnimatorListener {
	final PinchTouchListener touchListener;
	final com.ws.utils.ref.BooleanRef result;

	final View view;

	/**
	 * Cleared at the start and set by onAnimationCancel, so a cancelled hit is not scored.
	 */
	private boolean cancelled;

	ThrowAnimatorListener(PinchTouchListener ptl, com.ws.utils.ref.BooleanRef r, View v) {
		super();

		touchListener = ptl;
		result = r;
		view = v;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		cancelled = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		touchListener.fragment.dengWeibaImages[touchListener.index].setVisibility(View.INVISIBLE);
		if (result.value && !cancelled) {
			touchListener.fragment.hitCount ++;
			touchListener.fragment.onDengTapped();
			ServerLink.INSTANCE.onStatus((byte)10, (byte)101);
			UiHelper.playSound(Math.random() > 0.1 ? R.raw.monkey_0 : R.raw.monkey_1);
			// Kept so the restore step can put the original image back after the burst.
			Drawable drawable = ((ImageView)view).getDrawable();
			((ImageView)view).setImageResource(R.drawable.pinch_bomb_burst);
			AnimationDrawable animationDrawable = (AnimationDrawable)((ImageView)view).getBackground();
			if (animationDrawable != null) {
				animationDrawable.start();
			}
			touchListener.fragment.monkey.setImageResource(R.drawable.monkey_hitted);
			// The burst shows for 160 ms before the restore runs.
			touchListener.fragment.handler4.postDelayed(new BurstRestoreRunnable(this, drawable), 160);
			TaskPool.DefTaskPool().PushTask(new SlaveColorRunnable(this));
		} else {
			touchListener.fragment.dengGrounds[touchListener.index].setX(touchListener.fragment.barrelOrigin.x);
			touchListener.fragment.dengGrounds[touchListener.index].setY(touchListener.fragment.barrelOrigin.y);
		}
		// Removing the layout and adding it back at index 0 puts the item behind its siblings.
		touchListener.fragment.dengGroundLayout.removeView(touchListener.fragment.dengGrounds[touchListener.index]);
		touchListener.fragment.dengGroundLayout.addView(touchListener.fragment.dengGrounds[touchListener.index], 0);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// A cancelled throw returns without scoring. onAnimationEnd always follows a cancel and
		// moves the item back.
		cancelled = true;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
