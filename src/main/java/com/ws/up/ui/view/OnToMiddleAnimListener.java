package com.ws.up.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Settles a CustomSwitch on status 3 when its thumb animation ends. */
class OnToMiddleAnimListener extends AnimatorListenerAdapter {
    private final CustomSwitch owner;

    OnToMiddleAnimListener(CustomSwitch owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.status = 3;
        owner.notifyStateChanged(3);
    }
}
