/*
 * Adds a text header and footer to a ListView and drives them from touch and scroll events. A
 * downward drag while position 0 is the first visible shows the header with a pull hint. Releasing
 * beyond 60 dp switches it to refreshing and calls onRefresh, and stopRefresh hides it again. The
 * footer, visible only when load-more is enabled, starts loading when tapped or when scrolling
 * stops with the last position in view. The refreshing and loading flags block repeat callbacks
 * until the matching stop call.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. Pulling down at the top of the list past the
 * header's threshold calls onRefresh; reaching the last row (or tapping the footer) calls
 * onLoadMore. The listener ends each with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean refreshEnable = true;
    private boolean loadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no press is recorded, so moves or releases without a prior down are ignored.
     */
    private float downY = -1;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, pad, 0, pad);
        header.setVisibility(GONE);
        // Header and footer count as list positions: getFirstVisiblePosition() == 0 means the
        // header row is at the top, and getCount() includes both.
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setText("查看更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(v -> startLoadMore());
        addFooterView(footer, null, false);
        // The list listens to its own scroll state; a later setOnScrollListener call replaces this
        // and stops automatic load-more.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (!enable) {
            header.setVisibility(GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void startLoadMore() {
        // Does nothing when load-more is disabled, a load is running or no listener is set;
        // loading stays true until stopLoadMore.
        if (loadEnable && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used so the pull distance does not change while the list itself
                // moves.
                if (refreshEnable && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getRawY() - downY > 0) {
                    header.setVisibility(VISIBLE);
                    header.setText(ev.getRawY() - downY > threshold() ? "松开刷新数据" : "下拉刷新");
                }
                break;
            default:
                // The release position must still be more than 60 dp below the down point; at
                // density 2 that is 120 px.
                if (refreshEnable && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getRawY() - downY > threshold() && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    listener.onRefresh();
                } else if (!refreshing) {
                    // A short pull is dropped, but a header that is already refreshing stays
                    // visible.
                    header.setVisibility(GONE);
                }
                downY = -1;
                break;
        }
        // Always passes the event on, so normal scrolling and item clicks still work.
        return super.onTouchEvent(ev);
    }

    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is the last position, so this fires when scrolling settles with the footer in
        // view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
