/*
 * Runs once the collapse rotation of a card's expand icon finishes and plays the default animation
 * on that icon, which is held by the host listener.
 */
package com.ws.up.ui.frags;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ws.up.ui.config.UiHelper;

class CollapseEndListener extends AnimatorListenerAdapter{
    final SlaveCardListener host;
    
    CollapseEndListener(SlaveCardListener host){
        this.host=host;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        UiHelper.ViewAnimator.playDefaultAnimations(host.expandIcon).start();
    }
}
