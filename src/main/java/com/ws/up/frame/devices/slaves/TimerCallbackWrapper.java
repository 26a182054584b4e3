/*
 * Passes timer operation outcomes straight through to an optional caller callback. With a null
 * callback, both failure and success do nothing. The manager and timer item are only stored here
 * and do not change what is forwarded.
 */
package com.ws.up.frame.devices.slaves;

import com.ws.sdk.api.IOperationCallBack;

/**
 * Forwards timer operation results to the wrapped callback, if any.<br>
 */
class TimerCallbackWrapper implements IOperationCallBack {
    final TimerManager.DeviceInvokedTimerItemConfig config;
    final TimerManager manager;
    final IOperationCallBack callback;

    TimerCallbackWrapper(TimerManager manager, TimerManager.DeviceInvokedTimerItemConfig config, IOperationCallBack callback) {
        this.manager = manager;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onFailed(String msg) {
        if (callback != null)
            callback.onFailed(msg);
    }

    @Override
    public void onSucceeded() {
        if (callback != null)
            callback.onSucceeded();
    }
}
