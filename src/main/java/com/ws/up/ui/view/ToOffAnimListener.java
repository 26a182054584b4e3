package com.ws.up.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Settles a CustomSwitch on status 0 when its thumb animation ends. */
class ToOffAnimListener extends AnimatorListenerAdapter {
    private final CustomSwitch owner;
    private final boolean notified;

    ToOffAnimListener(CustomSwitch owner, boolean notified) {
        this.owner = owner;
        this.notified = notified;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.status = 0;
        if (notified)
            owner.notifyStateChanged(0);
    }
}
