/*
 * Click listener on the night mode button; each click calls onNightMode, which alternates between
 * a dim white and either a default white or power off.
 */
package com.ws.up.ui.color;

import android.view.View;

/*
 * Night mode click listener
 */
final class NightModeClickListener implements View.OnClickListener {

    private final ColorFragment fragment;

    private NightModeClickListener(ColorFragment fragment){
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ColorFragment fragment) {
        return new NightModeClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onNightMode(v);
    }
}
