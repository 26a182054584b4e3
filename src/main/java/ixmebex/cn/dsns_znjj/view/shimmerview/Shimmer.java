/*
 * Sweeps a light band across a text view by replacing its paint shader every frame. Each frame
 * builds a gradient one third of the view wide, running from the text colour through white and
 * back, and shifts it by the animated value times the width. That value runs from -1 to 2, so the
 * band starts and ends off the text. When the animator ends or is cancelled the shader is removed,
 * and start() cancels any earlier run first.
 */
package ixmebex.cn.dsns_znjj.view.shimmerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * Sweeps a light band across a text view's letters, over and over, until cancel(). One Shimmer
 * animates one view at a time: start() on another view first cancels the running one.
 */
public class Shimmer<V extends TextView> {
    private static final long DURATION = 1500;
    private ValueAnimator animator;

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void start(final V target) {
        cancel();
        // The text colour is read once per start, so later colour changes only show after the next
        // start().
        final int base = target.getCurrentTextColor();
        animator = ValueAnimator.ofFloat(-1f, 2f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float width = Math.max(1, target.getWidth());
            // CLAMP repeats the end colours, so outside the band the text keeps its base colour.
            LinearGradient gradient = new LinearGradient(0, 0, width / 3, 0,
                    new int[]{base, 0xFFFFFFFF, base}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // For example, width 300 and value 0.5 put the band between 150 and 250 px.
            matrix.setTranslate((Float) animation.getAnimatedValue() * width, 0);
            gradient.setLocalMatrix(matrix);
            target.getPaint().setShader(gradient);
            target.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs on cancel(), so the text goes back to its normal paint.
                target.getPaint().setShader(null);
                target.invalidate();
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
