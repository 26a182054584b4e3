/*
 * Resizes a breath cell's icon to a square whose side is derived from the owner's screen width.
 */
package com.ws.up.ui.frags.scene;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Gives a breath cell's icon a square side of a third of the screen width, less a margin. */
class BreathIconLayoutListener implements View.OnLayoutChangeListener {
    final BreathListFragment.BreathListAdapter adapter;
    final View item;
    final int position;
    final ImageView icon;

    BreathIconLayoutListener(BreathListFragment.BreathListAdapter adapter, View item, int position, ImageView icon) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.icon = icon;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The integer steps run left to right, giving two ninths of the width; for example, 1080
        // becomes 360, then 720, then 240.
        int side = adapter.owner.screenWidth / 3 * 2 / 3;
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        // Skips a zero side, missing params, or a size that is already set, so the setLayoutParams
        // call does not repeat on every layout pass.
        if (side <= 0 || lp == null || (lp.width == side && lp.height == side))
            return;
        lp.width = side;
        lp.height = side;
        icon.setLayoutParams(lp);
    }
}
