package com.ws.up.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ws.utils.CallbackHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn on/off switch with two settled states (1 on, 3 off) and two pending ones: a click on an
 * off switch moves it to 0 (asking for on), a click on an on switch to 2 (asking for off). The
 * owner settles it with setState(1) or setState(3) once the device has answered. Every click is
 * reported to the three kinds of listener with the new and the previous state.
 */
public class SimpleSwitch extends View implements View.OnClickListener {

    /** Told of each click: (new state, previous state, switch). */
    public static abstract class OnSwitchListener {
        public abstract void onSwitch(int state, int prevState, SimpleSwitch ss);
    }

    public static abstract class StateListener {
        public abstract void onStateChanged(int state, int prevState, SimpleSwitch ss);
    }

    public static abstract class OnChangeListener {
        public abstract void onChanged(int state, int prevState, SimpleSwitch ss);
    }

    /** One listener slot. */
    public static class Slot {
        private StateListener listener;

        public void set(StateListener l) {
            listener = l;
        }

        public void clear() {
            listener = null;
        }
    }

    public final List<OnSwitchListener> listeners = new ArrayList<OnSwitchListener>();
    public final Slot callback = new Slot();
    public final CallbackHolder changeNotifier = new CallbackHolder();

    private int state = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SimpleSwitch(Context context) {
        this(context, null);
    }

    public SimpleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setMinimumWidth((int) (48 * getResources().getDisplayMetrics().density));
        setMinimumHeight((int) (24 * getResources().getDisplayMetrics().density));
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        setState(state, true);
    }

    /** Sets the state; invalidate false leaves the redraw to the next layout pass. */
    public void setState(int state, boolean invalidate) {
        this.state = state;
        if (invalidate)
            invalidate();
    }

    @Override
    public void onClick(View v) {
        final int prev = state;
        final int next;
        if (prev == 1)
            next = 2;
        else if (prev == 3)
            next = 0;
        else
            return; // still waiting for the answer to the last click
        setState(next);
        for (OnSwitchListener l : new ArrayList<OnSwitchListener>(listeners))
            l.onSwitch(next, prev, this);
        StateListener sl = callback.listener;
        if (sl != null)
            sl.onStateChanged(next, prev, this);
        changeNotifier.dispatch(new CallbackHolder.Callback2<OnChangeListener>() {
            @Override
            public void notifyRemoved(OnChangeListener l) {
                l.onChanged(next, prev, SimpleSwitch.this);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(state == 1 ? 0xff4caf50 : state == 3 ? 0xffbdbdbd : 0xffffc107);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // thumb at the right when on, left when off, in the middle while pending
        float cx = state == 1 ? w - r : state == 3 ? r : w / 2;
        paint.setColor(0xffffffff);
        canvas.drawCircle(cx, r, r * 0.8f, paint);
    }
}
