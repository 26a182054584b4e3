/*
 * Click listener for the bubble mode button; each click calls toggleBubbles, which flips bubble
 * mode, updates the visibility of both layouts and rebuilds the bubbles.
 */
package com.ws.up.ui.color;

import android.view.View;

/**
 * Bubble mode click listener
 */
final class BubbleModeClickListener implements View.OnClickListener {

    private final ColorFragment fragment;

    private BubbleModeClickListener(ColorFragment fragment){
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ColorFragment fragment) {
        return new BubbleModeClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.toggleBubbles(v);
    }
}
