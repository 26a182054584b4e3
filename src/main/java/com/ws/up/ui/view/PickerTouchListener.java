package com.ws.up.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the ring set the angle (0 at the top, clockwise) and, in HSB mode, the radius share;
 * touches on the seeker track set the brightness share (1 at the top).
 */
class PickerTouchListener implements View.OnTouchListener {
    private final SimpleColorPicker picker;

    PickerTouchListener(SimpleColorPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (v == picker.seekerLayout) {
            double range = v.getHeight() - picker.brightnessSeeker.getHeight();
            if (range <= 0)
                return true;
            double p = 1 - (e.getY() - picker.brightnessSeeker.getHeight() / 2d) / range;
            picker.setLinePercent(Math.max(0, Math.min(1, p)));
            picker.setRadio(picker.radio);
            return true;
        }
        double dx = e.getX() - v.getWidth() / 2d;
        double dy = e.getY() - v.getHeight() / 2d;
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        if (angle < 0)
            angle += 360;
        double half = v.getWidth() / 2d;
        if (half > 0)
            picker.radio = Math.min(1, Math.sqrt(dx * dx + dy * dy) / half);
        picker.setAngel(Math.min(360, angle));
        return true;
    }
}
