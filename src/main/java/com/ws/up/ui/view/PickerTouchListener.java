package com.ws.up.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.ws.utils.Util;

/**
 * Touches on the ring set the angle (0 at the top, clockwise) and, in HSB mode, the radius share (the ring's mode
 * keeps it at 1);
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
            return sendRingColor();
        }
        double dx = e.getX() - v.getWidth() / 2d;
        double dy = e.getY() - v.getHeight() / 2d;
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        if (angle < 0)
            angle += 360;
        double half = v.getWidth() / 2d;
        if (half > 0 && picker.mode == 1)
            picker.radio = Math.min(1, Math.sqrt(dx * dx + dy * dy) / half);
        picker.setAngel(Math.min(360, angle));
        return sendRingColor();
    }

    /** setRadio tells the listeners in HSB mode only; on the ring (mode 0, radio fixed at 1) the touch does. */
    private boolean sendRingColor() {
        if (picker.mode != 1)
            picker.colorNotifier.dispatch(new ColorUpdateTask(picker, new Util.UIColor(picker.angle / 360d, picker.radio, picker.linePercent)));
        return true;
    }
}
