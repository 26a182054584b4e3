/*
 * Lays out square blocks on a grid whose cell side is the width divided by the column count. Each
 * child's place comes from a BlockLayoutParams in its tag, or else from its index in row-major
 * order. onMeasure sizes the children and sets the total height from the lowest occupied row, and
 * onLayout places the children at the matching cells.
 */
package com.ws.up.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Grid of square blocks in a fixed number of columns. Each block carries its place as a
 * BlockLayoutParams in its tag (row, column, spans).
 */
public class BlockGridView extends ViewGroup {

    public static class BlockLayoutParams {
        public int row, column, rowSpan = 1, columnSpan = 1;

        public BlockLayoutParams(int index) {
            row = 0;
            column = index;
        }
    }

    private final int columns;
    private boolean editable;
    private ScrollView parentScrollView;

    public BlockGridView(Context context, int columns, boolean editable) {
        super(context);
        // Clamped to at least one, which keeps the divisions in measure, layout and place from
        // dividing by zero.
        this.columns = Math.max(1, columns);
        this.editable = editable;
    }

    public void setNoEditing(boolean noEditing) {
        editable = !noEditing;
    }

    public void initLayout() {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setParentScrollView(ScrollView sv) {
        parentScrollView = sv;
    }

    public void addBlock(RelativeLayout block) {
        addView(block);
    }

    public void removeBlock(RelativeLayout block) {
        removeView(block);
    }

    /**
     * A tag that is not BlockLayoutParams falls back to index order; with 4 columns, index 6
     * becomes row 1, column 2. The fallback params are made fresh on each call and not stored.
     */
    private static BlockLayoutParams place(View v, int i, int columns) {
        Object t = v.getTag();
        if (t instanceof BlockLayoutParams)
            return (BlockLayoutParams) t;
        BlockLayoutParams p = new BlockLayoutParams(i % columns);
        p.row = i / columns;
        return p;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Leftover pixels from the integer division stay empty at the right edge.
        int cell = w / columns;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            BlockLayoutParams p = place(c, i, columns);
            c.measure(MeasureSpec.makeMeasureSpec(cell * p.columnSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell * p.rowSpan, MeasureSpec.EXACTLY));
            // Tracks the deepest bottom edge, including spans, to set the height.
            rows = Math.max(rows, p.row + p.rowSpan);
        }
        // With no children, rows stays 0 and the view measures zero high.
        setMeasuredDimension(w, rows * cell);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell size is recomputed from the laid-out width, which may differ from the measured
        // one.
        int cell = (r - l) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            BlockLayoutParams p = place(c, i, columns);
            // Coordinates are relative to this view; spans widen the block to cover neighbouring
            // cells.
            c.layout(p.column * cell, p.row * cell, (p.column + p.columnSpan) * cell, (p.row + p.rowSpan) * cell);
        }
    }
}
