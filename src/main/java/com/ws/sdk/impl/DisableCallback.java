/*
 * Wraps the caller's callback during a disable, which is carried out as a delete. Failures pass
 * straight through to the caller.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.TimerController;

class DisableCallback implements IOperationCallBack {
    final ControllerTimerOperations owner;
    final long timerId;
    final TimerController.TimerNode node;
    final IOperationCallBack callback;

    DisableCallback(ControllerTimerOperations controllerTimerOperations, long timerId, TimerController.TimerNode node, IOperationCallBack callback) {
        this.owner = controllerTimerOperations;
        this.timerId = timerId;
        this.node = node;
        this.callback = callback;
    }

    @Override
    public void onFailed(String reason) {
        if (callback != null)
            callback.onFailed(reason);
    }

    @Override
    public void onSucceeded() {
        CoreData.getInstance();
        // After the device has removed the timer, the captured node is put back in the cache under
        // the same id, so enableTimerTask can still find and re-add it.
        CoreData.timerController.nodes.put(timerId, node);
        if (callback != null)
            callback.onSucceeded();
    }
}
