/*
 * Click listener on the exit button shown in bubble mode; it calls exitBubbles, which leaves
 * bubble mode, restores the main layout and resends the saved swatch.
 */
package com.ws.up.ui.color;

import android.view.View;

/**
 * Exit bubble click listener
 */
final class ExitBubbleClickListener implements View.OnClickListener {

    private final ColorFragment fragment;

    private ExitBubbleClickListener(ColorFragment fragment){
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ColorFragment fragment) {
        return new ExitBubbleClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.exitBubbles(v);
    }
}
