/*
 * Builds one equal-width text tab per pager page and keeps the highlighted tab in step with the
 * pager. setViewPager registers a page listener that marks the selected tab and forwards all three
 * page callbacks to an optional listener, then builds the tabs from the adapter's count and the
 * pager's current item. Tabs are built only in setViewPager, so later adapter changes do not show
 * until it runs again.
 */
package ixmebex.cn.dsns_znjj.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager (titles from the adapter's getPageTitle). Tapping a
 * tab shows its page; paging marks its tab. A listener set with setOnPageChangeListener hears the
 * pager's page changes.
 */
public class TabPageIndicator extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selected;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // The forwarding listener reads the field on every call, so setOnPageChangeListener works
        // before or after setViewPager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                markSelected(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        // The pager's adapter must already be set; with none, no tabs are created.
        buildTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // Marks even without a pager; with one, onPageSelected marks the tab again when the page
        // actually changes.
        markSelected(item);
    }

    private void buildTabs() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // Pages without a title are numbered from 1.
            tab.setText(title == null ? String.valueOf(i + 1) : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(v -> setCurrentItem(index));
            // Zero width with weight 1 shares the row equally between tabs.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        markSelected(viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // The selected tab is blue and every other tab gray.
            tab.setTextColor(i == selected ? Color.parseColor("#2196F3") : Color.GRAY);
        }
        // Scrolls only when a tab exists at that position, bringing its left edge to the start of
        // the view.
        if (selected < tabs.getChildCount()) {
            smoothScrollTo(tabs.getChildAt(selected).getLeft(), 0);
        }
    }
}
