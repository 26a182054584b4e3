package com.ws.up.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Settles a CustomSwitch on status 0 when its thumb animation ends. */
class MiddleToOffAnimListener extends AnimatorListenerAdapter {
    private final CustomSwitch owner;

    MiddleToOffAnimListener(CustomSwitch owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.status = 0;
        owner.notifyStateChanged(0);
    }
}
