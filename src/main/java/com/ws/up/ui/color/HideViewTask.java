/*
 * Runnable that pickColor posts with a 126 ms delay; it hands the tapped bubble to resetBubble,
 * which cancels the bubble's animation, restores full alpha and moves it below the ground.
 */
package com.ws.up.ui.color;

import android.view.View;

/**
 * Resets a tapped bubble view
 */
final class HideViewTask implements Runnable {

    private final ColorFragment fragment;
    private final View view;

    private HideViewTask(ColorFragment fragment, View view){
        this.fragment = fragment;
        this.view = view;
    }

    public static Runnable create(ColorFragment fragment, View view) {
        return new HideViewTask(fragment, view);
    }
    @Override
    public void run() {
        this.fragment.resetBubble(view);
    }
}
