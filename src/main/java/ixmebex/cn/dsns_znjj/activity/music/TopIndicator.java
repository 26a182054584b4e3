/*
 * The constructor builds one equal-width tab per title and marks the first tab. A tap only reports
 * the tab's index to the listener; the tab is highlighted only when the caller then calls
 * setTabsDisplay, which colours and selects the chosen tab and resets the others.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row above the search results (单曲, 专辑): a tap selects a tab and tells the listener;
 * setTabsDisplay marks the selected one.
 */
public class TopIndicator extends LinearLayout {
    private static final String[] TITLES = {"单曲", "专辑"};
    private static final int COLOR_SELECTED = Color.parseColor("#2196F3");
    private static final int COLOR_NORMAL = Color.GRAY;

    /**
     * One TextView per title, in title order, so a tab's array index matches its position in
     * TITLES.
     */
    private final TextView[] tabs = new TextView[TITLES.length];
    private OnTopIndicatorListener listener;

    public interface OnTopIndicatorListener {
        void onIndicatorSelected(int index);
    }

    public TopIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onIndicatorSelected(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
        }
        setTabsDisplay(context, 0);
    }

    public void setOnTopIndicatorListener(OnTopIndicatorListener listener) {
        this.listener = listener;
    }

    /**
     * context is not used here. An index outside 0..1 leaves every tab grey and unselected.
     */
    public void setTabsDisplay(Context context, int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            tabs[i].setSelected(i == index);
        }
    }
}
