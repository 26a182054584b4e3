/*
 * Shared click listener with no state that calls the static ColorFragment.takeCamColor, which
 * pulses the view and passes 14 to UiHelper.openFragmentContainer.
 */
package com.ws.up.ui.color;

import android.view.View;

/**
 * Take cam color click listener
 */
final class TakeCamColorClickListener implements View.OnClickListener {

    private final static TakeCamColorClickListener INSTANCE = new TakeCamColorClickListener();

    private TakeCamColorClickListener(){
    }

    public static View.OnClickListener getInstance() {
        return TakeCamColorClickListener.INSTANCE ;
    }

    @Override
    public void onClick(View v) {
        ColorFragment.takeCamColor(v);
    }
}
