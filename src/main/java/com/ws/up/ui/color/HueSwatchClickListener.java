/*
 * Click listener that createBubble attaches once to each bubble, holding that bubble's hue
 * fraction; a tap calls pickColor with it, which animates the bubble and queues the hue send.
 */
package com.ws.up.ui.color;

import android.view.View;

/**
 * Hue swatch view click listener
 */
final class HueSwatchClickListener implements View.OnClickListener {

    private final ColorFragment fragment;
    private final float hue;

    private HueSwatchClickListener(ColorFragment fragment, float hue){
        this.fragment = fragment;
        this.hue = hue;
    }

    public static View.OnClickListener create(ColorFragment fragment, float hue) {
        return new HueSwatchClickListener(fragment, hue);
    }

    @Override
    public void onClick(View v) {
        this.fragment.pickColor(this.hue, v);
    }
}
