package ixmebex.cn.dsns_znjj.view.spl;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The SwipeAdapter rows' copy of view.SwipeLayout: a list row that slides left to uncover its buttons. The first child is the back (buttons,
 * kept at the right edge), the second the front (the row). The listener hears onOpen / onClose
 * once the row has settled; they are posted, so a listener may close other rows while looping
 * over its own set of open rows.
 */
public class SwipeLayout extends FrameLayout {
    public enum DragState {OPEN, CLOSE, DRAGGING}

    public interface OnSwipeLayoutChangedListener {
        void onOpen(SwipeLayout swipeLayout);

        void onClose(SwipeLayout swipeLayout);
    }

    private final ViewDragHelper dragHelper;
    private OnSwipeLayoutChangedListener listener;
    private DragState state = DragState.CLOSE;
    private View back;
    private View front;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == front;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-range(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                back.offsetLeftAndRight(dx);
                updateState(left);
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && front.getLeft() < -range() / 2);
                if (open) {
                    open(true);
                } else {
                    close(true);
                }
            }
        });
    }

    private int range() {
        return back == null ? 0 : back.getMeasuredWidth();
    }

    private void updateState(int left) {
        DragState newState = left == 0 ? DragState.CLOSE : left == -range() ? DragState.OPEN : DragState.DRAGGING;
        if (newState != state) {
            state = newState;
            if (listener != null && newState != DragState.DRAGGING) {
                post(() -> {
                    if (newState == DragState.OPEN) {
                        listener.onOpen(this);
                    } else {
                        listener.onClose(this);
                    }
                });
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        back = getChildAt(0);
        front = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (back == null) {
            onFinishInflate();
        }
        int offset = state == DragState.OPEN ? -range() : 0;
        front.layout(offset, 0, offset + front.getMeasuredWidth(), front.getMeasuredHeight());
        int backLeft = offset + front.getMeasuredWidth();
        back.layout(backLeft, 0, backLeft + range(), back.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setOnSwipeLayoutChangedListener(OnSwipeLayoutChangedListener listener) {
        this.listener = listener;
    }

    public DragState getCurrentState() {
        return state;
    }

    public void open(boolean smooth) {
        move(-range(), smooth);
    }

    /** Slides the row back (animated when smooth) or snaps it closed at once. */
    public void close(boolean smooth) {
        move(0, smooth);
    }

    private void move(int left, boolean smooth) {
        if (front == null) {
            return;
        }
        if (smooth && dragHelper.smoothSlideViewTo(front, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (!smooth) {
            int dx = left - front.getLeft();
            front.offsetLeftAndRight(dx);
            back.offsetLeftAndRight(dx);
            updateState(left);
        }
    }
}
