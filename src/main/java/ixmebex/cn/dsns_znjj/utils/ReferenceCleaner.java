package ixmebex.cn.dsns_znjj.utils;

import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Works around the InputMethodManager leak of Android 4.0.3-6.0 (see
 * AddFunctionUtils.fixFocusedViewLeak): the manager keeps the last focused view (mServedView)
 * after its activity is gone. Installed as the global focus listener of a window, it waits for an
 * idle moment after focus moves or the served view is detached, and then, if the served view is
 * no longer attached, calls finishInputLocked so the manager lets go of it.
 */
public class ReferenceCleaner implements MessageQueue.IdleHandler, View.OnAttachStateChangeListener,
        ViewTreeObserver.OnGlobalFocusChangeListener {
    private final InputMethodManager inputMethodManager;
    private final Field mHField;
    private final Field mServedViewField;
    private final Method finishInputLockedMethod;

    public ReferenceCleaner(InputMethodManager inputMethodManager, Field mHField, Field mServedViewField,
                            Method finishInputLockedMethod) {
        this.inputMethodManager = inputMethodManager;
        this.mHField = mHField;
        this.mServedViewField = mServedViewField;
        this.finishInputLockedMethod = finishInputLockedMethod;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null) {
            return;
        }
        if (oldFocus != null) {
            oldFocus.removeOnAttachStateChangeListener(this);
        }
        Looper.myQueue().removeIdleHandler(this);
        newFocus.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        Looper.myQueue().removeIdleHandler(this);
        Looper.myQueue().addIdleHandler(this);
    }

    @Override
    public boolean queueIdle() {
        clearInputMethodManagerLeak();
        return false;
    }

    private void clearInputMethodManagerLeak() {
        try {
            Object lock = mHField.get(inputMethodManager);
            if (lock == null) {
                return;
            }
            synchronized (lock) {
                View servedView = (View) mServedViewField.get(inputMethodManager);
                if (servedView != null && servedView.getWindowVisibility() == View.GONE) {
                    // The served view is gone with its window: let the manager forget it, or keep
                    // watching it until it is.
                    servedView.removeOnAttachStateChangeListener(this);
                    finishInputLockedMethod.invoke(inputMethodManager);
                } else if (servedView != null) {
                    servedView.removeOnAttachStateChangeListener(this);
                    servedView.addOnAttachStateChangeListener(this);
                }
            }
        } catch (Exception e) {
            android.util.Log.e("IMMLeaks", "Unexpected reflection exception", e);
        }
    }
}
