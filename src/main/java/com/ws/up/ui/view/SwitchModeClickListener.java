package com.ws.up.ui.view;

import android.view.View;

/** Flips the picker between its two modes. */
class SwitchModeClickListener implements View.OnClickListener {
    private final SimpleColorPicker picker;

    SwitchModeClickListener(SimpleColorPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.setMode(picker.getMode() == 1 ? 0 : 1);
    }
}
