/*
 * Tick task for ColorFragment's floating-bubble animation. Each run hops to the UI thread, and
 * only ticks the rate limiter lets through do anything. An allowed tick cycles through
 * ColorFragment.bubbles, placing each bubble lower the higher its slot and animating it up past
 * the top of bubbleGround. It reads and writes bubbleCount, bubbleSlot and bubbleSize on the
 * fragment, so the fragment must be attached whenever a tick runs.
 */
package com.ws.up.ui.color;

import android.view.View;
import android.widget.ImageView;

import com.ws.up.ui.config.UiHelper;
import com.ws.utils.SampleCounter;
import com.ws.utils.Util;

class BreatheTickTask implements Runnable {
    final ColorFragment fragment;
    SampleCounter counter;
    Util.RateLimiter timer;

    BreatheTickTask(ColorFragment fragment) {
        this.fragment = fragment;
        counter = new SampleCounter(3);
        timer = new Util.RateLimiter(290);
    }

    @Override
    public void run() {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(timer.tryAcquire()) {
                    // Launches one bubble per free slot until bubbleSlot reaches bubbleSize; a
                    // null array entry still uses up a slot.
                    while(fragment.bubbleSlot < fragment.bubbleSize) {
                        ++ fragment.bubbleCount;
                        fragment.bubbleCount = fragment.bubbleCount % ColorFragment.bubbles.length;

                        if(ColorFragment.bubbles[fragment.bubbleCount] != null) {
                            ImageView iv = ColorFragment.bubbles[fragment.bubbleCount];
                            // Animating from edge*scale to -edge carries the bubble from below the
                            // ground to fully above it.
                            int edge = fragment.bubbleGround.getHeight() + iv.getHeight();
                            if(iv.getVisibility() != View.VISIBLE) {
                                iv.setVisibility(View.VISIBLE);
                            }

                            // 由远到近
                            float scale = (fragment.bubbleSlot + 1) / fragment.bubbleSize;
                            iv.setY(edge * scale);

                            // 水平随机 ^
                            iv.setX((float) (0
                                    + (fragment.bubbleGround.getWidth()  - iv.getWidth() * 0.5) * counter.index() / counter.size()
                                    + (fragment.bubbleGround.getWidth() / counter.size() - iv.getWidth() * 0.5 ) * Math.random()));

                            // Duration grows with scale and screen height; for example, a screen
                            // 600 dp tall with scale 0.5 gives (int)(1.0 * 10) * 1000 = 10000 ms.
                            int duration = (int)((scale + 0.5) * (UiHelper.getScreenSizeDp().y / 60)) * 1000;
                            iv.animate().setDuration(duration).y(-edge).start();
                        }
                        ++fragment.bubbleSlot;
                    }

                    // Leaves bubbleSlot at bubbleSize - 1, so the first allowed tick fills all
                    // remaining slots and each later allowed tick launches exactly one bubble.
                    while(fragment.bubbleSlot >= fragment.bubbleSize) {
                        -- fragment.bubbleSlot;
                    }
                }
            }
        });
    }
}
