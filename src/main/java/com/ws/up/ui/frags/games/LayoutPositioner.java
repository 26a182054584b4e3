/*
 * Makes the ground layout visible and places the ground layouts, barrel and score boards of a
 * PinchBombFragment from measured view sizes and the screen size. It needs views that are already
 * laid out, since every position depends on getWidth and getHeight.
 */
package com.ws.up.ui.frags.games;

import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

import com.ws.up.ui.config.UiHelper;

class LayoutPositioner implements Runnable {
  final PinchBombFragment owner;

  LayoutPositioner(PinchBombFragment pinchBombFragment) {
    this.owner = pinchBombFragment;
  }

  @Override
  public void run() {
    if(owner.dengGroundLayout.getVisibility() == View.INVISIBLE)
      owner.dengGroundLayout.setVisibility(View.VISIBLE);

    // Centered on the width of the first image, with its bottom at 95% of the layout height; for
    // example width 1000, image width 100, height 800 and image height 100 give (450, 660).
    owner.barrelOrigin = new Point(
        owner.dengGroundLayout.getWidth()/2 - owner.dengImages[0].getWidth() / 2,
        (int)(owner.dengGroundLayout.getHeight() * 0.95 - owner.dengImages[0].getHeight()));
    Point scrSize = UiHelper.getScreenSize();
    for(RelativeLayout layout : owner.dengGrounds) {
      layout.setX(owner.barrelOrigin.x);
      layout.setY(owner.barrelOrigin.y);
    }
    owner.barrel.setX(owner.dengGroundLayout.getWidth()/2 - owner.barrel.getWidth() / 2);
    // Centered the same way, but 5 dp lower than the ground images.
    owner.barrel.setY((int)(owner.dengGroundLayout.getHeight() * 0.95 - owner.barrel.getHeight() + UiHelper.dpToPx(5.0)));

    // Integer math places each board's center at a fixed fraction of screen width; for example on
    // a 1080 px screen, 1080*74/508 is 157 and 1080*438/508 is 931.
    owner.hitsBoard.setX(scrSize.x * 74 / 508 - owner.hitsBoard.getWidth() / 2);
    owner.timeBoard.setX(scrSize.x * 438 / 508 - owner.timeBoard.getWidth() / 2);
  }
}
