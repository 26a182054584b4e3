/*
 * One-shot layout listener on the interaction root view: on the first layout change it forwards
 * each of the four icons to the fragment's childLayoutListener with all coordinates zero.
 */
package com.ws.up.ui.frags.pages;

import android.view.View;

class InteractionLayoutListener implements View.OnLayoutChangeListener {

    final InteractionFragment fragment;

    InteractionLayoutListener(InteractionFragment f) {
        fragment = f;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        fragment.childLayoutListener.onLayoutChange(fragment.bounceView, 0, 0, 0, 0, 0, 0, 0, 0);
        fragment.childLayoutListener.onLayoutChange(fragment.babyLoveColorView, 0, 0, 0, 0, 0, 0, 0, 0);
        fragment.childLayoutListener.onLayoutChange(fragment.heartBeatView, 0, 0, 0, 0, 0, 0, 0, 0);
        fragment.childLayoutListener.onLayoutChange(fragment.shakeView, 0, 0, 0,0, 0, 0, 0, 0);

        // Unregistering here keeps later layout passes from forwarding the icons again.
        v.removeOnLayoutChangeListener(this);
    }
}
