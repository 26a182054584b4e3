package com.ws.up.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Settles a CustomSwitch on status 1 when its thumb animation ends. */
class MiddleToOnAnimListener extends AnimatorListenerAdapter {
    private final CustomSwitch owner;

    MiddleToOnAnimListener(CustomSwitch owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.status = 1;
        owner.notifyStateChanged(1);
    }
}
