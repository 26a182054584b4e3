/*
 * Keeps an empty view and the list in opposite visibility, driven by checkIfEmpty. The check runs
 * when the adapter or the empty view is set. It also runs whenever the registered adapter reports
 * a full change, an insert or a removal.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * A RecyclerView with an empty view: while its adapter has no items the empty view is shown (and
 * its animation runs, if one was given) instead of the list.
 */
public class SupportRecyclerView extends RecyclerView {
    private View emptyView;
    private Animation emptyAnimation;

    /**
     * Only the callbacks that change the item count are handled; moves and item updates leave the
     * count as it is.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public SupportRecyclerView(Context context) {
        super(context);
    }

    public SupportRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes toggle the views.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        this.emptyAnimation = null;
        checkIfEmpty();
    }

    public void setEmptyView(ImageView emptyView, Animation animation) {
        this.emptyView = emptyView;
        this.emptyAnimation = animation;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // Without an empty view nothing is toggled, and the list keeps its own visibility.
        if (emptyView == null) {
            return;
        }
        // A missing adapter counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
        if (emptyAnimation != null) {
            if (empty) {
                // startAnimation runs on every check that finds the list empty, restarting the
                // animation from its beginning.
                emptyView.startAnimation(emptyAnimation);
            } else {
                emptyView.clearAnimation();
            }
        }
    }
}
