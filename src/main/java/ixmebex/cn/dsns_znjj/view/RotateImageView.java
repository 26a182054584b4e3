/*
 * Shows a bitmap clipped to a circle and spins the view with an ObjectAnimator on its rotation
 * property. The animator is created on the first startRound and then kept. Later calls resume it,
 * restart it, or leave it running.
 */
package ixmebex.cn.dsns_znjj.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The album picture of the music player: drawn as a disc that turns while music plays.
 * startRound turns it (resuming where it stopped), pauseRound stops it at its current angle.
 */
public class RotateImageView extends ImageView {
    /**
     * One full turn takes 20 seconds.
     */
    private static final long TURN_MS = 20000;
    private ObjectAnimator animator;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            setImageDrawable(null);
            return;
        }
        // setCircular clips the bitmap to a circle; a null bitmap clears the image instead.
        RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        round.setCircular(true);
        setImageDrawable(round);
    }

    public void startRound() {
        if (animator == null) {
            // Rotation runs from 0 to 360 degrees with a linear interpolator and infinite repeat,
            // so the speed stays constant across each wrap.
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            animator.setDuration(TURN_MS);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        } else if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void pauseRound() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }
}
