package com.ws.up.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Settles a CustomSwitch on status 1 when its thumb animation ends. */
class ToOnAnimListener extends AnimatorListenerAdapter {
    private final CustomSwitch owner;
    private final boolean notified;

    ToOnAnimListener(CustomSwitch owner, boolean notified) {
        this.owner = owner;
        this.notified = notified;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.status = 1;
        if (notified)
            owner.notifyStateChanged(1);
    }
}
