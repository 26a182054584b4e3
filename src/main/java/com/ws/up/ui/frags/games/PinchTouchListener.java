/*
 * Turns touches on one item into drags and throws. Touch down records the start point and time in
 * dp, the layout's screen offset and the hit angles, and starts or ticks the round. Move drags the
 * item under the finger. Up measures the swipe, decides hit or miss by its angle, and animates the
 * item toward the monkey or off screen, with a ThrowAnimatorListener that scores the result.
 */
package com.ws.up.ui.frags.games;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.ws.up.ui.config.UiHelper;

class PinchTouchListener implements View.OnTouchListener {
	final PinchBombFragment fragment;
	/**
	 * Height of the layout below the monkey and the monkey's width, in px, set on each touch down.
	 */
	double rangeX;
	double rangeY;
	final int index;
	private Point upPoint;
	private Point downPoint;
	private Point delta;
	private double leftAngle;
	private double rightAngle;
	private long downTime;
	private int[] offset;

	PinchTouchListener(PinchBombFragment fragment, int index) {
		super();

		this.fragment = fragment;
		this.index = index;
		downTime = 0;
		offset = new int[]{0, 0};
	}

	@SuppressWarnings("SuspiciousNameCombination")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		view.performClick();
		com.ws.utils.ref.BooleanRef result = new com.ws.utils.ref.BooleanRef(false);
		ThrowAnimatorListener animatorListener = new ThrowAnimatorListener(this, result, view);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				downPoint = new Point((int)UiHelper.pxToDp(event.getRawX()),
						(int)UiHelper.pxToDp(event.getRawY()));
				fragment.dengGroundLayout.getLocationOnScreen(offset);
				// Converted to dp so the offset matches the dp touch points.
				offset[0] = (int) UiHelper.pxToDp((double) offset[0]);
				offset[1] = (int) UiHelper.pxToDp((double) offset[1]);
				fragment.barrelOrigin = new Point(fragment.dengGroundLayout.getWidth() / 2 - view.getWidth() / 2,
						(int)(0.95 * fragment.dengGroundLayout.getHeight() - view.getHeight()));
				rangeY = fragment.dengGroundLayout.getHeight() - fragment.monkey.getHeight();
				rangeX = fragment.monkey.getWidth();
				// a throw between these two angles hits the monkey
				leftAngle = Math.atan2(rangeY, rangeX / 2);
				// Example: rangeY 600 and rangeX 200 give about 1.41 rad here and 1.73 rad on the
				// left, so any throw angle between these counts as a hit.
				rightAngle = Math.atan2(rangeY, - rangeX / 2);
				fragment.onDengTapped();
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled drag returns the item without a throw, as a cancelled throw does.
				fragment.dengWeibaImages[index].setVisibility(View.INVISIBLE);
				fragment.dengGrounds[index].setX(fragment.barrelOrigin.x);
				fragment.dengGrounds[index].setY(fragment.barrelOrigin.y);
				break;
			case MotionEvent.ACTION_UP:
				upPoint = new Point((int)UiHelper.pxToDp(event.getRawX()),
						(int)UiHelper.pxToDp(event.getRawY()));
				delta = new Point(upPoint.x - downPoint.x, upPoint.y - downPoint.y);
				// Downward swipes are mirrored upward, so every throw goes up the screen. For
				// example, a delta of (30, 40) becomes (30, -40).
				if (delta.y > 0) {
					delta.y = - delta.y;
				}
				double len = Math.pow(Math.pow(delta.x, 2) + Math.pow(delta.y, 2), 0.5);
				long dT = System.currentTimeMillis() - downTime;
				Point screen = UiHelper.getScreenSize();
				// Speed in dp per ms, with a floor of 0.8 so a slow release still flies.
				double v0 = len / dT;
				if (v0 < 0.8) {
					v0 = 0.8;
				}
				result.value = false;
				// Angle from the positive x axis, with y pointing up. A straight-up swipe gives
				// π/2, which lies inside the hit band.
				double angle = Math.atan2((double) (- delta.y), (double) delta.x);
				if ((leftAngle <= angle) && (angle <= rightAngle)) {
					result.value = true;
				}
				if (angle < 0) {
					angle = - angle;
				}
				double flyDistance = Math.pow(Math.pow(screen.x, 2) + Math.pow(screen.y, 2), 0.5);
				double horizon = fragment.dengGroundLayout.getHeight() * 0.5 - fragment.monkey.getHeight();
				Point horizonPoint = new Point((int)((fragment.dengGroundLayout.getHeight() - fragment.monkey.getHeight()) *
						Math.cos(angle)), (int)(- horizon));
				// On a hit, the flight length is the path along the throw angle from the release
				// height up to horizonPoint's y.
				double minDistance = Math.abs((UiHelper.dpToPx(upPoint.y) - horizonPoint.y) / Math.sin(angle));
				double backup = Math.pow(Math.pow(screen.x, 2) + Math.pow(screen.y, 2), 0.5);
				Point destPoint = horizonPoint;
				if (! result.value) {
					// a miss flies off the screen along the throw direction
					destPoint = new Point((int)(downPoint.x + Math.cos(angle) * backup),
							(int)(downPoint.y - Math.sin(angle) * backup));
				} else {
					flyDistance = minDistance;
				}
				// Duration in ms is the flight length in dp divided by the speed. For example, 900
				// dp at 1.5 dp/ms lasts 600 ms.
				double duration = UiHelper.pxToDp(flyDistance) / v0;
				fragment.dengGrounds[index].animate().setInterpolator(
						new ThrowInterpolator(this)).
						translationX(destPoint.x).
						translationY(destPoint.y).
						setDuration((long) duration).
						setListener(animatorListener).
						start();
				break;
			case MotionEvent.ACTION_MOVE:
				// Centres the item on the finger: the raw position in dp minus the layout offset,
				// converted back to px, less half the item's size.
				fragment.dengGrounds[index].setX((int) UiHelper.dpToPx(UiHelper.pxToDp(event.getRawX()) - offset[0]) -
						fragment.dengImages[index].getWidth() / 2);
				fragment.dengGrounds[index].setY((int) UiHelper.dpToPx(UiHelper.pxToDp(event.getRawY()) - offset[1]) -
						fragment.dengImages[index].getHeight() / 2);
				if (fragment.showHitIndicator) {
					fragment.dengWeibaImages[index].setVisibility(View.VISIBLE);
				}
				break;
		}
		return true;
	}
}
