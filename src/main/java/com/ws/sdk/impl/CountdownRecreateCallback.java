/*
 * Second step of modifying a countdown. It is the callback of the delete task for the old
 * countdown, and it holds the new configuration and the caller's callback until that delete
 * returns.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.sdk.api.TimerConfiguration;
import com.ws.up.frame.devices.slaves.TimerController;

final class CountdownRecreateCallback implements TimerController.DeleteTimerTask.TimerNodeCallback {
    private final ControllerTimerOperations owner;
    private final TimerConfiguration configuration;
    private final IOperationCallBack callback;
    private CountdownRecreateCallback(ControllerTimerOperations owner, TimerConfiguration configuration, IOperationCallBack callback) {
        this.owner = owner;
        this.configuration = configuration;
        this.callback = callback;
    }

    public static TimerController.DeleteTimerTask.TimerNodeCallback create(ControllerTimerOperations owner, TimerConfiguration configuration, IOperationCallBack callback){
        return new CountdownRecreateCallback(owner, configuration, callback);
    }

    @Override
    public void onResult(int status, TimerController.TimerNode tNode) {
        owner.onOldCountdownDeleted(configuration,callback,status,tNode);
    }
}
