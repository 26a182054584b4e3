/*
 * Listener on the upper color level bar that forwards each new position and the post flag to
 * ColorFragment.setBrightness, which treats the position as a hue in color mode or a temperature
 * in white mode.
 */
package com.ws.up.ui.color;

import com.ws.up.ui.view.CustomSeekBar;

/**
 * Color level seek bar position changed listener
 */
final class ColorLevelListener implements CustomSeekBar.OnPositionChangedListener {

    private final ColorFragment fragment;

    private ColorLevelListener(ColorFragment fragment){
        this.fragment = fragment;
    }

    public static CustomSeekBar.OnPositionChangedListener create(ColorFragment fragment) {
        return new ColorLevelListener(fragment);
    }

    @Override
    public void onProgressChanged(float progress, boolean post) {
        this.fragment.setBrightness(progress, post);
    }
}
