/*
 * Draws a bar with a round thumb and keeps its progress clamped to 0..1. A touch's x becomes the
 * progress over the bar's travel, which is the width minus the height, so the thumb, a circle as
 * tall as the view, stays inside. Every report goes to both listener kinds when both are set.
 * setPosition moves the thumb silently, while setProgress and touches also report.
 */
package com.ws.up.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar (a strip image) with a round thumb whose place is a 0..1 progress. Dragging
 * reports the progress with post=false while moving and post=true when the finger lifts.
 */
public class CustomSeekBar extends View {

    public interface OnPositionChangedListener {
        void onProgressChanged(float progress, boolean post);
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(float progress, boolean fromTrackingTouch);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private int thumbColor = 0xffffffff;
    private Drawable strip;
    private OnPositionChangedListener positionListener;
    private OnProgressChangeListener progressListener;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (32 * getResources().getDisplayMetrics().density));
    }

    public float getProgress() {
        return progress;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener l) {
        positionListener = l;
    }

    /**
     * An overload of the setter above for the other listener type; it sets its own field, so both
     * listeners can be registered together.
     */
    public void setOnPositionChangedListener(OnProgressChangeListener l) {
        progressListener = l;
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setBackgroundImage(int resId) {
        strip = getResources().getDrawable(resId, null);
        invalidate();
    }

    /** Moves the thumb without telling the listener. */
    public void setPosition(float p) {
        // Clamps out-of-range input, so -0.2 gives 0 and 1.5 gives 1.
        progress = Math.max(0f, Math.min(1f, p));
        invalidate();
    }

    /** Moves the thumb; notify also reports the new progress to the listener. */
    public void setProgress(float p, boolean notify) {
        setPosition(p);
        if (notify)
            report(true);
    }

    private void report(boolean post) {
        if (positionListener != null)
            positionListener.onProgressChanged(progress, post);
        if (progressListener != null)
            progressListener.onProgressChanged(progress, post);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The thumb's centre runs from h/2 to width - h/2. With width 300 and height 40, w is 260,
        // and a touch at x = 150 gives (150 - 20) / 260 = 0.5.
        int w = getWidth() - getHeight();
        // If the view is no wider than tall, the touch is not claimed and progress stays
        // unchanged.
        if (w <= 0)
            return false;
        setPosition((e.getX() - getHeight() / 2f) / w);
        int action = e.getActionMasked();
        // Any other action moves the thumb but reports nothing.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
            report(false);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            report(true);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the layout fixes it, the height resolves to the 32 dp minimum set in the
        // constructor.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight(), r = h / 2;
        if (strip != null) {
            // The strip is inset by the thumb radius on each side and covers the middle third in
            // height: for h = 40, it spans y = 13 to 27.
            strip.setBounds(r, h / 3, getWidth() - r, h - h / 3);
            strip.draw(canvas);
        }
        paint.setColor(thumbColor);
        // Uses the same mapping as onTouchEvent, so progress 0 centres the thumb at r and 1 at
        // width - r.
        canvas.drawCircle(r + progress * (getWidth() - h), r, r * 0.9f, paint);
    }
}
