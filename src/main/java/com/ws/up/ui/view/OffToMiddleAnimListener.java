package com.ws.up.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Settles a CustomSwitch on status 2 when its thumb animation ends. */
class OffToMiddleAnimListener extends AnimatorListenerAdapter {
    private final CustomSwitch owner;

    OffToMiddleAnimListener(CustomSwitch owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.status = 2;
        owner.notifyStateChanged(2);
    }
}
