package com.ws.up.ui.frags.pages;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps one menu icon square: once the icon has a size, its width and height both become the
 * smaller of the two.
 */
class InteractionChildLayoutListener implements View.OnLayoutChangeListener {
    final InteractionFragment fragment;

    InteractionChildLayoutListener(InteractionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v == null)
            return;
        int side = Math.min(v.getWidth(), v.getHeight());
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (side <= 0 || lp == null || (lp.width == side && lp.height == side))
            return;
        lp.width = side;
        lp.height = side;
        v.setLayoutParams(lp);
    }
}
