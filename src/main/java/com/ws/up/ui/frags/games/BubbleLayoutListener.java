package com.ws.up.ui.frags.games;

import android.view.View;
import android.widget.AbsListView;

/** Sizes the bubbles to a quarter of the game area's width once it is laid out. */
class BubbleLayoutListener implements View.OnLayoutChangeListener {
    final RoarFragment owner;

    BubbleLayoutListener(RoarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int side = (right - left) / 4;
        if (side <= 0 || side == (oldRight - oldLeft) / 4)
            return;
        for (View b : owner.bubbleViews)
            if (b != null)
                b.setLayoutParams(new AbsListView.LayoutParams(side, side));
    }
}
