/*
 * Draws up to seven rows of adapter text around the centre line and turns touch drags into a
 * current index plus a fractional pixel offset. onDraw places row i at the middle plus offset plus
 * i row heights. onTouchEvent adds the finger's movement to the offset, and each time it passes
 * half a row it moves currentItem by one and takes one row height out, so the text does not jump.
 * Release or cancel zeroes the offset. The same rowView is handed back to the adapter on every
 * itemText call.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.adapter.WheelViewAdapter;
import ixmebex.cn.dsns_znjj.interf.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the texts of its adapter's rows: five rows are visible, the middle one is the current item. Dragging
 * turns the wheel; on release it snaps to the nearest row. When cyclic, the last item is followed
 * by the first. Scrolling listeners hear when a drag starts and when the wheel has settled.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private View rowView;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        // Cyclic mode wraps with a double modulo so negatives land in range. For example -1 with
        // 12 items gives ((-1 % 12)+12)%12 = 11. Otherwise the index is clamped to 0..count-1.
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        offset = 0;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        // Before layout the height is 0, so it falls back to twice the text size, the same row
        // height onMeasure asks for.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the text size each, and resolveSize lets an exact or smaller
        // parent size win.
        int height = (int) (paint.getTextSize() * 2 * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float row = rowHeight();
        float centerY = getHeight() / 2f + offset;
        // Runs from -3 to 3, one extra row beyond each edge, so rows sliding in during a drag are
        // already drawn.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * row;
            // The middle row is black only while the drag is less than half a row; beyond that a
            // neighbour is about to become current.
            paint.setColor(i == 0 && Math.abs(offset) < row / 2 ? Color.BLACK : Color.GRAY);
            // Moving the baseline by half of (ascent+descent) centres the glyphs vertically on y.
            canvas.drawText(itemText(index), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /** The text of a row, taken from the adapter's row view when it is a TextView. */
    private String itemText(int index) {
        rowView = adapter.getItem(index, rowView, null);
        return rowView instanceof TextView ? String.valueOf(((TextView) rowView).getText()) : "";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parent views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down more than half a row shows the previous item. With row 40 and
                // offset 25 the offset becomes -15 and currentItem drops by one. At the first item
                // of a non-cyclic wheel the offset is capped at half a row instead.
                while (offset > row / 2) {
                    if (!cyclic && currentItem == 0) {
                        offset = Math.min(offset, row / 2);
                        break;
                    }
                    offset -= row;
                    setItemKeepOffset(currentItem - 1);
                }
                while (offset < -row / 2) {
                    if (!cyclic && currentItem == count() - 1) {
                        offset = Math.max(offset, -row / 2);
                        break;
                    }
                    offset += row;
                    setItemKeepOffset(currentItem + 1);
                }
                invalidate();
                return true;
            // Up, cancel and any other action snap back to the current row and report the end of
            // scrolling.
            default:
                offset = 0;
                invalidate();
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(this);
                }
                return true;
        }
    }

    /**
     * Wraps or clamps like setCurrentItem but keeps the offset the drag loop has already adjusted.
     * It is only reached when count() > 0, because onTouchEvent returns early otherwise.
     */
    private void setItemKeepOffset(int index) {
        int count = count();
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }
}
