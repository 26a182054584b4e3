/*
 * Relays a tap on a color bubble to BabyColorFragment.checkAnswer with the fixed color index the
 * listener was built with, after playing the default tap animation.
 */
package com.ws.up.ui.frags.games;

import android.view.View;

import com.ws.up.ui.config.UiHelper;

class ColorClickListener implements View.OnClickListener {
  ColorClickListener(BabyColorFragment fragment, int index) {
    this.fragment = fragment;
    this.index = index;
  }

  final BabyColorFragment fragment;
  final int index;

  @Override
  public void onClick(View v) {
    UiHelper.ViewAnimator.playDefaultAnimations(v).start();
    // index is the bubble's position in colorIds, the same scale as currentIndex.
    fragment.checkAnswer(index);
  }
}
