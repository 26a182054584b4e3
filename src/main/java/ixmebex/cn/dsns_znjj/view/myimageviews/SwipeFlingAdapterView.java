/*
 * Shows the first few adapter items as full-size stacked children and moves the top one with the
 * finger. refresh rebuilds the whole stack whenever an adapter is set or reports a change. The
 * touch handler moves and tilts the top card and reports progress to onScroll. On release it
 * treats the gesture as a tap, animates the card back, or animates it off screen. Only after the
 * fly-out ends does the listener get the exit callback and removeFirstObjectInAdapter, and the
 * stack is rebuilt only when the adapter then reports the change.
 */
package ixmebex.cn.dsns_znjj.view.myimageviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards from an adapter (first item on top, up to MAX_VISIBLE shown). The top card
 * follows the finger; released beyond a third of the width it flies out to that side: the fling
 * listener hears onLeftCardExit / onRightCardExit with the item and must then drop it in
 * removeFirstObjectInAdapter; if two or fewer items are left it hears onAdapterAboutToEmpty.
 * A tap on the top card goes to the OnItemClickListener.
 */
public class SwipeFlingAdapterView extends FrameLayout {
    private static final int MAX_VISIBLE = 3;
    /**
     * Checked after removal, so onAdapterAboutToEmpty fires with 2, 1 or 0 items left.
     */
    private static final int MIN_ADAPTER_STACK = 2;
    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private View topCard;
    private float downX, downY;
    private boolean moved;

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollXProgress, float scrollYProgress);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    /**
     * Both notifications rebuild every card, dropping any drag in progress.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingListener(onFlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        topCard = null;
        if (adapter == null) {
            return;
        }
        // At most three cards. getView gets no view to reuse, so each refresh creates fresh card
        // views.
        int count = Math.min(MAX_VISIBLE, adapter.getCount());
        // Added bottom first, so the first item ends up on top.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            if (i == 0) {
                topCard = card;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch while a card exists, so the cards' own children get none; taps reach
        // items only through OnItemClickListener.
        return topCard != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                // Once the finger has moved more than 10 px from the down point, the gesture
                // counts as a drag even if it comes back.
                moved |= Math.hypot(dx, dy) > 10;
                topCard.setTranslationX(dx);
                topCard.setTranslationY(dy);
                // The tilt grows with the horizontal drag, 15° for a full width. For example dx
                // 360 on a 1080 px view gives 5°.
                topCard.setRotation(dx / Math.max(1, getWidth()) * 15);
                if (flingListener != null) {
                    flingListener.onScroll(dx / Math.max(1, getWidth()), dy / Math.max(1, getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (itemClickListener != null) {
                        // Item 0 of the adapter is the data of the top card.
                        itemClickListener.onItemClicked(event, topCard, adapter.getItem(0));
                    }
                    return true;
                }
                float x = topCard.getTranslationX();
                // The card must have moved more than a third of the width (over 360 px on a 1080
                // px view); the sign of the translation picks the side.
                if (Math.abs(x) > getWidth() / 3f) {
                    flingOut(x < 0);
                } else {
                    resetTop();
                }
                return true;
            // Cancel and any other action animate the card back to rest.
            default:
                resetTop();
                return true;
        }
    }

    private void resetTop() {
        topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
    }

    private void flingOut(final boolean left) {
        // The item is read before the animation, so the callback reports the card that flew out
        // even if the adapter changes meanwhile.
        final Object item = adapter.getItem(0);
        // Moves the card two widths sideways so it is fully off screen; its y offset and rotation
        // are left as they are.
        topCard.animate().translationX(left ? -2 * getWidth() : 2 * getWidth()).setDuration(200)
                .withEndAction(() -> {
                    if (flingListener != null) {
                        if (left) {
                            flingListener.onLeftCardExit(item);
                        } else {
                            flingListener.onRightCardExit(item);
                        }
                        flingListener.removeFirstObjectInAdapter();
                        // Relies on removeFirstObjectInAdapter having already removed the item,
                        // since the count is read right after it.
                        if (adapter.getCount() <= MIN_ADAPTER_STACK) {
                            flingListener.onAdapterAboutToEmpty(adapter.getCount());
                        }
                    }
                }).start();
    }
}
