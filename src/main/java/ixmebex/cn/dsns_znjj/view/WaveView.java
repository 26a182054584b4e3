/*
 * Draws two filled sine waves across the view, the second drawn half-transparent and a quarter
 * period ahead, and slides them sideways. start() creates a looping animator whose updates store a
 * shared phase and redraw, and onDraw reads that phase. Detaching from the window cancels the
 * animator and clears it, so a later start() builds a new one.
 */
package ixmebex.cn.dsns_znjj.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A band of two sine waves in the given colour that flow sideways once started (shown on a room
 * tile while it is being updated).
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;
    private ValueAnimator animator;

    public WaveView(Context context, String color) {
        super(context);
        paint.setColor(Color.parseColor(color));
    }

    public void start() {
        if (animator != null) {
            return;
        }
        // The phase covers one full period in 1.5 s at constant speed, so the jump from 2π back to
        // 0 on each repeat looks seamless.
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        for (int wave = 0; wave < 2; wave++) {
            paint.setAlpha(wave == 0 ? 255 : 120);
            path.reset();
            path.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                // The centre line is at h/2 with amplitude h/4, and one period spans the width.
                // For example h=100, x=0, phase 0, wave 1 gives 50+25·sin(π/2)=75.
                double y = h / 2.0 + h / 4.0 * Math.sin(2 * Math.PI * x / Math.max(1, w) + phase + wave * Math.PI / 2);
                path.lineTo(x, (float) y);
            }
            path.lineTo(w, h);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
