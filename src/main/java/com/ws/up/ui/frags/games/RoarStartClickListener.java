/*
 * Starts a roar session when the start button is tapped, after playing the default tap animation.
 */
package com.ws.up.ui.frags.games;

import android.view.View;

import com.ws.up.ui.config.UiHelper;

class RoarStartClickListener implements View.OnClickListener {
  final RoarFragment roarFragment;

  RoarStartClickListener(RoarFragment roarFragment) {
    this.roarFragment = roarFragment;
  }

  @Override
  public void onClick(View v) {
    UiHelper.ViewAnimator.playDefaultAnimations(v).start();
    // Taps during a running session are ignored by startDetecting.
    roarFragment.startDetecting();
  }
}
