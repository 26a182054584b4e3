/*
 * Wraps the platform NumberPicker as a looping list of strings whose value is the item index.
 * setItems swaps in the strings and the matching range, and the value-changed callback forwards
 * the new index to the listener. dispatchDraw draws two divider lines, at one and two thirds of
 * the height, whenever the divider colour is non-zero.
 */
package ixmebex.cn.dsns_znjj.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A looping wheel of texts (e.g. temperatures): the listener hears the index of the item that
 * stops in the middle, between two divider lines.
 */
public class LoopView extends NumberPicker {
    private final Paint dividerPaint = new Paint();
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(true);
        // Keeps the picker's inner views from taking focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        dividerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Colour 0 means no dividers are drawn until setDividerColor is called.
        dividerPaint.setColor(0);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) {
                listener.onItemSelected(newVal);
            }
        });
    }

    public void setItems(List<String> items) {
        // Clears the old strings before the range changes, so the old array is never paired with a
        // range it does not fit.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list gives the range 0..0 with no strings, so the picker shows the number 0.
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
    }

    public void setInitPosition(int position) {
        // Goes through NumberPicker.setValue, which does not fire the value-changed callback, so
        // onItemSelected is not called here.
        setValue(position);
    }

    public int getSelectedItem() {
        return getValue();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCenterTextColor(int color) {
        setTextColor(color);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerPaint.getColor() != 0) {
            // Assumes three visible rows and draws over the children, because super has already
            // drawn them.
            float row = getHeight() / 3f;
            canvas.drawLine(0, row, getWidth(), row, dividerPaint);
            canvas.drawLine(0, 2 * row, getWidth(), 2 * row, dividerPaint);
        }
    }
}
