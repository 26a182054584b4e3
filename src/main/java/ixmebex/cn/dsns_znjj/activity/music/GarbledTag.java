/*
 * Places tag TextViews in rows that wrap, like a flow layout. onMeasure and onLayout walk the
 * children with the same wrap rule, so the measured height fits where children end up. add creates
 * one tag per string, and each tag passes its own text to the listener; clearing removes every
 * tag.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The search history as tags that wrap line by line; a tap on a tag searches its text again.
 */
public class GarbledTag extends ViewGroup {
    /**
     * Raw pixels, not dp: the space between tags in a row and between rows.
     */
    private static final int GAP = 16;
    private OnGarbledItemClickListener listener;

    public interface OnGarbledItemClickListener {
        void onGarbledItemClick(String searchContent);
    }

    public GarbledTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGarbledItemClickListener(OnGarbledItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows tags; clear first drops the tags shown so far. */
    public void add(ArrayList<String> tags, boolean clear) {
        if (clear) {
            clearItemTag();
        }
        // Each tag's click handler captures its own string, so a tap reports that text no matter
        // what the list holds later.
        for (final String text : tags) {
            TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setPadding(24, 12, 24, 12);
            tag.setBackgroundColor(0xFFEEEEEE);
            tag.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onGarbledItemClick(text);
                }
            });
            addView(tag);
        }
    }

    public void clearItemTag() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An AT_MOST width lets a tag wider than the view shrink to the view's width; height
            // is left unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // x > 0 keeps the first tag of a row on that row even when it is too wide, so no empty
            // row is made. Example: width 300 and tags 120, 150 and 100 wide give x 0, then 136;
            // 136 + 150 = 286 fits, x becomes 302; 302 + 100 > 300, so the third tag wraps to y =
            // row height + 16.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + GAP;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + GAP;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the last row's top plus that row's height; resolveSize keeps it within the
        // parent's limit.
        setMeasuredDimension(width, resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's wrap rule with the final width, so tags fall on the same rows that
        // were measured when both widths agree.
        int width = r - l;
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > width) {
                x = 0;
                y += lineHeight + GAP;
                lineHeight = 0;
            }
            // Positions are relative to this view and ignore its padding.
            child.layout(x, y, x + w, y + h);
            x += w + GAP;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
