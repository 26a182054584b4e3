package com.ws.up.ui.view;

import android.view.View;

/** Puts the selection circle and the brightness seeker back in place after a relayout. */
class PickerLayoutListener implements View.OnLayoutChangeListener {
    private final SimpleColorPicker picker;

    PickerLayoutListener(SimpleColorPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            picker.setLinePercent(picker.linePercent);
            picker.setRadio(picker.radio);
        }
    }
}
