package com.ws.up.ui.color;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Bubble mode, run every 340 ms on the task pool: the next bubble (in turn) starts at the bottom of
 * the bubble ground at a random x and floats up out of sight. Tapping a bubble sends its hue.
 */
final class BubbleCycleTask implements Runnable {
    private final ColorFragment fragment;

    BubbleCycleTask(ColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final Activity activity = fragment.getActivity();
        if (activity == null || ColorFragment.bubbles.length == 0)
            return;
        final int idx = fragment.bubbleCount++ % ColorFragment.bubbles.length;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView v = ColorFragment.bubbles[idx];
                if (v == null || !(v.getParent() instanceof ViewGroup))
                    return;
                int groundWidth = ((ViewGroup) v.getParent()).getWidth();
                fragment.resetBubble(v);
                v.setX((float) (Math.random() * Math.max(0, groundWidth - v.getWidth())));
                v.setVisibility(View.VISIBLE);
                v.animate().y(-v.getHeight()).setDuration(4000).start();
            }
        });
    }
}
