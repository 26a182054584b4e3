/*
 * Receives the final locate command's status and posts a LocateResultTask carrying it, the button
 * animator and the view to the fragment's handler, so the view work runs on that handler's thread.
 */
package com.ws.up.ui.frags;

import android.animation.AnimatorSet;
import android.view.View;

import com.ws.up.frame.devices.slaves.StandardSlave;

class LocateResultCallback extends StandardSlave.SlaveCallback {

    final View view;
    final AnimatorSet animator;
    final ItemClickListener parent;

    LocateResultCallback(ItemClickListener o, AnimatorSet locateButtonAnimator, View iconView){
        this.parent = o;
        this.animator = locateButtonAnimator;
        this.view = iconView;
    }

    @Override
    public void onResult(int status) {
        parent.fragment.fragment.handler.post(new LocateResultTask(this, status));
    }
}
