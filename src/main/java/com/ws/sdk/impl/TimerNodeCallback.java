/*
 * Binds a caller's callback, an invoke time and a timer node into one TimerTaskCallback, so that
 * when a result code arrives, EnableCallback.onEnableResult receives it together with that
 * captured context.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.frame.devices.slaves.TimerController;

// Forwards the device's result for a timer node to the enable handler.
final class TimerNodeCallback implements TimerController.AddTimerTask.TimerTaskCallback {
    private final IOperationCallBack callback;
    private final long invokeTime;
    private final TimerController.TimerNode node;

    /**
     * Private, so instances come only through create, which hands them out as the interface type.
     */
    private TimerNodeCallback(IOperationCallBack callback, long invokeTime, TimerController.TimerNode node) {
        this.callback = callback;
        this.invokeTime = invokeTime;
        this.node = node;
    }

    public static TimerController.AddTimerTask.TimerTaskCallback create(IOperationCallBack callback, long invokeTime, TimerController.TimerNode node) {
        return new TimerNodeCallback(callback, invokeTime, node);
    }

    @Override
    public void onResult(int result) {
        EnableCallback.onEnableResult(callback, invokeTime, node, result);
    }
}
