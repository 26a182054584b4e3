package com.ws.up.ui.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * The track of a CustomSwitch: an image tinted with the off colour, the on colour, or half-way
 * between them in the middle state, fading from one to the other on each transition.
 */
public class SwitchTrack extends ImageView {

    public enum SwitchTransition {
        OFF_TO_ON, ON_TO_OFF, OFF_TO_MIDDLE, ON_TO_MIDDLE, MIDDLE_TO_ON, MIDDLE_TO_OFF
    }

    private int onColor = 0xffffffff;
    private int offColor = 0x55333333;
    private int current = offColor;

    public SwitchTrack(Context context) {
        super(context);
        tint(offColor);
    }

    public void setOnColor(int color) {
        onColor = color;
    }

    public void setOffColor(int color) {
        offColor = color;
        tint(color);
    }

    private int middle() {
        return (Integer) new ArgbEvaluator().evaluate(0.5f, offColor, onColor);
    }

    private void tint(int color) {
        current = color;
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void playTransition(SwitchTransition t, int duration) {
        int to;
        switch (t) {
            case OFF_TO_ON:
            case MIDDLE_TO_ON:
                to = onColor;
                break;
            case ON_TO_OFF:
            case MIDDLE_TO_OFF:
                to = offColor;
                break;
            default:
                to = middle();
        }
        ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(), current, to);
        va.setDuration(duration);
        va.addUpdateListener(a -> tint((Integer) a.getAnimatedValue()));
        va.start();
    }
}
