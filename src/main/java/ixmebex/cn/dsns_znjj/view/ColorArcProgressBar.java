/*
 * A custom View that draws a grey 270-degree track and then a coloured arc over it whose length is
 * proportional to current, with the percentage in the middle. setCurrentValues clamps the value
 * and calls invalidate so that onDraw repaints. Drawing uses a square the size of the view's
 * shorter side, placed at the top-left.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree arc gauge with the value (0-100, e.g. a lock's battery) written in its middle;
 * the filled part turns from red (low) over orange to green.
 */
public class ColorArcProgressBar extends View {
    /**
     * Canvas angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 goes from
     * lower left over the top to lower right, leaving the gap at the bottom.
     */
    private static final float START = 135f, SWEEP = 270f;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int current;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setCurrentValues(int value) {
        // Clamped to 0-100: 120 becomes 100 and -5 becomes 0.
        current = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        arcPaint.setStrokeWidth(stroke);
        // The oval is inset by the full stroke width so the stroke, which is centred on the oval's
        // edge, stays inside the view; for size 200, the stroke is 20 and the oval spans 20 to
        // 180.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        arcPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, START, SWEEP, false, arcPaint);
        // Below 20 is red, 20-49 orange, and 50 and up green; for example, 35 draws orange.
        arcPaint.setColor(current < 20 ? Color.RED : current < 50 ? Color.parseColor("#FF9800") : Color.parseColor("#4CAF50"));
        // The sweep is proportional to the value; 50 gives 135 degrees.
        canvas.drawArc(oval, START, SWEEP * current / 100f, false, arcPaint);
        textPaint.setTextSize(size / 4);
        // Ascent is negative, so subtracting half of ascent plus descent lowers the baseline
        // enough to centre the text vertically on the middle.
        canvas.drawText(current + "%", size / 2, size / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
