/*
 * Restarts an AnimatorSet each time it ends, counting finished plays against the options' repeat
 * count.
 */
package com.ws.up.ui.config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

/**
 * Plays the set again until repeatCount runs out (-1 repeats for ever, while the options stay
 * enabled and the view is shown).
 */
final class AnimationRepeatListener extends AnimatorListenerAdapter {
    final UiHelper.ViewAnimator.AnimOptions options;
    final AnimatorSet set;
    final int check;
    final View view;
    final List<Animator> director;
    final List<Animator> recoverer;
    /**
     * Finished plays; never reset, so one listener serves one run.
     */
    private int played = 0;

    AnimationRepeatListener(UiHelper.ViewAnimator.AnimOptions options, AnimatorSet set, int check, View view,
                            List<Animator> director, List<Animator> recoverer) {
        this.options = options;
        this.set = set;
        this.check = check;
        this.view = view;
        this.director = director;
        this.recoverer = recoverer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        played++;
        // With repeatCount 3 the set ends three times and stops, so it plays three times in all.
        // Disabling the options or hiding the view ends any loop, even one with -1.
        boolean again = options.enabled && view.isShown()
                && (options.repeatCount == -1 || played < options.repeatCount);
        if (again)
            set.start();
    }
}
