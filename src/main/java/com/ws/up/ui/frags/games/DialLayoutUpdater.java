/*
 * Shows the dial view and places it over the background view. It centers the dial horizontally on
 * the background and puts its bottom at a fixed fraction of the background's height.
 */
package com.ws.up.ui.frags.games;

import android.view.View;

class DialLayoutUpdater implements Runnable {
  final RoarFragment roarFragment;

  DialLayoutUpdater(RoarFragment roarFragment) {
    this.roarFragment = roarFragment;
  }

  @Override
  public void run() {
    if (roarFragment.dialView.getVisibility() == View.INVISIBLE)
      roarFragment.dialView.setVisibility(View.VISIBLE);

    // Position the dial view
    View bgView = roarFragment.bgView;
    roarFragment.dialView.setX(bgView.getX()
        + bgView.getWidth() / 2 - roarFragment.dialView.getWidth() / 2);
    // The dial's bottom edge, padding included, sits at 745.456/898 of the background height below
    // its top; for example a background at y 0 with height 898 puts the bottom at 745.456.
    roarFragment.dialView.setY(bgView.getY() + bgView.getHeight() * 745.456f / 898
        - roarFragment.dialView.getHeight() - roarFragment.dialView.getPaddingBottom());
  }
}
