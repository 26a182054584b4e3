// Stand-in for the Android-PullToRefresh library (handmark): a vertical LinearLayout holding a
// header label, the refreshable view and a footer label. Dragging down at the top (or up at the
// end) shows the pull label, past a threshold the release label; releasing there shows the
// refreshing label and calls the OnRefreshListener2 until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, the header and footer are plain text lines that are shown or hidden at once
 * rather than scrolled into view, and no ptr attributes are read from the AttributeSet.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout header, footer;
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private LoadingLayout pulling;
    private float downY;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context, "Pull to refresh…", "Release to refresh…");
        footer = new LoadingLayout(context, "Pull to load more…", "Release to load more…");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.pull = label;
                if (includeEnd) footer.pull = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.refreshingLabel = label;
                if (includeEnd) footer.refreshingLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.release = label;
                if (includeEnd) footer.release = label;
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing this returns false, so the child keeps scrolling. The library by
        // default intercepts and swallows those touches unless scrolling while refreshing is
        // enabled.
        if (refreshing || mode == Mode.DISABLED) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            pulling = pick(ev.getY() - downY);
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) return false;
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // no child took the touch (e.g. an empty list)
                downY = ev.getY();
                pulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) pulling = pick(dy);
                if (pulling != null) {
                    pulling.setVisibility(VISIBLE);
                    pulling.setText(Math.abs(dy) / 2f > threshold ? pulling.release : pulling.pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Refreshing starts even with no listener set, so the view stays refreshing until
                // onRefreshComplete() is called. The library resets instead when no listener is
                // set.
                if (pulling != null && Math.abs(dy) / 2f > threshold) {
                    refreshing = true;
                    pulling.setText(pulling.refreshingLabel);
                    if (listener != null) {
                        if (pulling == header) listener.onPullDownToRefresh(this);
                        else listener.onPullUpToRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            // ACTION_CANCEL lands here and always resets, while the library treats a cancel like
            // ACTION_UP and may start a refresh.
            default:
                onRefreshComplete();
                return true;
        }
    }

    /** The header when dragged down at the start, the footer when dragged up at the end. */
    private LoadingLayout pick(float dy) {
        if (dy > touchSlop && mode.permitsStart() && isReadyForPullStart()) return header;
        if (-dy > touchSlop && mode.permitsEnd() && isReadyForPullEnd()) return footer;
        return null;
    }

    /** Header or footer: one line of text showing the state's label. */
    static final class LoadingLayout extends TextView {
        CharSequence pull, release, refreshingLabel = "Loading…";

        LoadingLayout(Context context, CharSequence pull, CharSequence release) {
            super(context);
            this.pull = pull;
            this.release = release;
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }
    }
}
