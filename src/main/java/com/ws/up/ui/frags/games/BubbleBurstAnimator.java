/*
 * Plays the burst animation on one bubble of the RoarFragment reached through an UpdateRoarResult,
 * and is posted once per bubble that becomes newly filled.
 */
package com.ws.up.ui.frags.games;

import android.graphics.drawable.AnimationDrawable;

import com.ws.up.R;

class BubbleBurstAnimator implements Runnable {
  BubbleBurstAnimator(UpdateRoarResult updateRoarResult, int i) {
    this.outer = updateRoarResult;
    this.i = i;
  }

  final UpdateRoarResult outer;
  final int i;
  @Override
  public void run() {
    outer.roarFragment.bubbleViews[i].setImageResource(R.drawable.roar_bubble_burst);
    AnimationDrawable drawable
        = (AnimationDrawable) outer.roarFragment.bubbleViews[i].getDrawable();
    // The animation starts only when the view holds a drawable after the resource is set.
    if (drawable != null) {
      drawable.start();
    }
  }
}
