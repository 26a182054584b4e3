/*
 * Turns the result of an add-timer task for an alarm into an SDK callback. onResult passes the raw
 * status and the wrapped IOperationCallBack to ControllerTimerOperations.onAlarmCreated, which
 * maps status 0 to success and any other status to failure.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.frame.devices.slaves.TimerController;

final class AlarmCreateCallback implements TimerController.AddTimerTask.TimerTaskCallback {
    private final IOperationCallBack callback;

    private AlarmCreateCallback(IOperationCallBack callback) {
        this.callback = callback;
    }

    public static TimerController.AddTimerTask.TimerTaskCallback create(IOperationCallBack callback){
        return new AlarmCreateCallback(callback);
    }

    @Override
    public void onResult(int status) {
        ControllerTimerOperations.onAlarmCreated(callback,status);
    }
}
