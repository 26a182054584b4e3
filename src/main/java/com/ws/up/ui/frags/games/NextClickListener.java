/*
 * Shows a new quiz question when the next button is tapped, after playing the default tap
 * animation.
 */
package com.ws.up.ui.frags.games;

import android.view.View;

import com.ws.up.ui.config.UiHelper;

class NextClickListener implements View.OnClickListener {
  NextClickListener(BabyColorFragment fragment) {
    this.fragment = fragment;
  }

  final BabyColorFragment fragment;

  @Override
  public void onClick(View v) {
    UiHelper.ViewAnimator.playDefaultAnimations(v).start();
    // The current question is skipped without any answer check or sound for it.
    fragment.showNextQuestion();
  }
}
