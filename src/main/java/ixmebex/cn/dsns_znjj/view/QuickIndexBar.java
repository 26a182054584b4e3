/*
 * Draws 27 index entries, A to Z and #, in equal-height cells down the view, and maps a touch's y
 * position to the cell under it. The touch handler reports a letter only when its cell differs
 * from the last one reported. That memory is reset when the gesture ends, so sliding reports each
 * new letter once and a fresh touch can report the same letter again.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index at the side of a sorted list: touching or sliding over a letter reports it once
 * to the listener, which scrolls the list to the first name with that initial.
 */
public class QuickIndexBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChanngedListener listener;
    /**
     * -1 means no letter has been reported in the current gesture.
     */
    private int lastIndex = -1;

    public interface OnLetterChanngedListener {
        void letterChanged(String letter);
    }

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnletterChangedListener(OnLetterChanngedListener listener) {
        this.listener = listener;
    }

    private float cellHeight() {
        // Float division lets the 27 cells fill the full height: at 540 px each cell is 20 px.
        return getHeight() / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline is the cell centre shifted by half of ascent plus descent, which
            // centres each glyph vertically in its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // At a cell height of 20, y = 45 gives index 2, "C"; a y past the bottom gives 27
                // or more and is ignored.
                int index = (int) (event.getY() / cellHeight());
                if (index >= 0 && index < LETTERS.length && index != lastIndex) {
                    lastIndex = index;
                    if (listener != null) {
                        listener.letterChanged(LETTERS[index]);
                    }
                }
                return true;
            default:
                // Up, cancel and any other action clear the last index.
                lastIndex = -1;
                return true;
        }
    }
}
