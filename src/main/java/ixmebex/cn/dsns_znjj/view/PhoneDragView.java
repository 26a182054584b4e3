/*
 * Turns touch events into a drag of the view's translation and keeps the button inside its parent.
 * A lift before the finger moves past the system touch slop is reported as a tap. ACTION_DOWN
 * records the start point and the translation at that moment. ACTION_MOVE updates the translation
 * from the distance moved, and ACTION_UP decides between tap and drag.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A floating phone button that the user can drag anywhere inside its parent; a tap without
 * dragging is reported to the onDragViewClickListener (e.g. to call the emergency number).
 */
public class PhoneDragView extends ImageView {
    private onDragViewClickListener listener;
    /**
     * Raw screen coordinates are used because the view's own coordinates shift as it is
     * translated; startTx and startTy hold the translation at touch-down.
     */
    private float downX, downY, startTx, startTy;
    private boolean dragging;

    public interface onDragViewClickListener {
        void onDragViewClick(View v);
    }

    public PhoneDragView(Context context) {
        super(context);
    }

    public PhoneDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragViewClickListener(onDragViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Movement counts as a drag only once it exceeds the touch slop, and it stays a
                // drag until the next ACTION_DOWN.
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && parent != null) {
                    // The bounds keep the view within the parent: with left 100, right 200 and
                    // parent width 500, translationX stays between -100 and 300.
                    setTranslationX(clamp(startTx + dx, -getLeft(), parent.getWidth() - getRight()));
                    setTranslationY(clamp(startTy + dy, -getTop(), parent.getHeight() - getBottom()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && listener != null) {
                    listener.onDragViewClick(this);
                }
                return true;
            // Other actions are consumed too, so the view keeps receiving the gesture.
            default:
                return true;
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
