/*
 * Turns the result of an add-timer task for a countdown into an SDK callback. onResult passes the
 * status and the wrapped IOperationCallBack to ControllerTimerOperations.onCountdownCreated, where
 * 0 means success.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.frame.devices.slaves.TimerController;

final class CountdownCreateCallback implements TimerController.AddTimerTask.TimerTaskCallback {
    private final IOperationCallBack callback;

    private CountdownCreateCallback(IOperationCallBack callback) {
        this.callback = callback;
    }

    public static TimerController.AddTimerTask.TimerTaskCallback create(IOperationCallBack callback){
        return new CountdownCreateCallback(callback);
    }

    @Override
    public void onResult(int status) {
        ControllerTimerOperations.onCountdownCreated(callback,status);
    }
}
