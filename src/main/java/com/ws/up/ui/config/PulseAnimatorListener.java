package com.ws.up.ui.config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** After the pulse the view goes back to its own size. */
final class PulseAnimatorListener extends AnimatorListenerAdapter {
    final View view;

    PulseAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
