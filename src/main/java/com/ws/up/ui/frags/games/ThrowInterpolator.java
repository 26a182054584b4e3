package com.ws.up.ui.frags.games;

import android.view.animation.Interpolator;

/** A throw: fast at first, slowing down towards the end (quadratic ease-out). */
class ThrowInterpolator implements Interpolator {
    final PinchTouchListener touchListener;

    ThrowInterpolator(PinchTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public float getInterpolation(float t) {
        return 1 - (1 - t) * (1 - t);
    }
}
