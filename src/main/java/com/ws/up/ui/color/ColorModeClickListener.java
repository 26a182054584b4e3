/*
 * Click listener on the mode icon; each click calls toggleColorMode, which switches between color
 * and white mode and reapplies that mode's saved swatch.
 */
package com.ws.up.ui.color;

import android.view.View;

/**
 * Color mode click listener
 */
final class ColorModeClickListener implements View.OnClickListener {

    private final ColorFragment fragment;

    private ColorModeClickListener(ColorFragment fragment){
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ColorFragment fragment) {
        return new ColorModeClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.toggleColorMode(v);
    }
}
