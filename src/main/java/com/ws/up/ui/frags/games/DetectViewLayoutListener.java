package com.ws.up.ui.frags.games;

import android.view.View;

/** Places the lamps, barrel and boards again whenever the game area changes size. */
class DetectViewLayoutListener implements View.OnLayoutChangeListener {
    final PinchBombFragment owner;

    DetectViewLayoutListener(PinchBombFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
            v.post(owner.resetRunnable);
    }
}
