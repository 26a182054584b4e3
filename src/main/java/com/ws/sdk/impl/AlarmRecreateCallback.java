/*
 * Second step of modifying an alarm. It is set as the callback of the delete task that removes the
 * old alarm, and it carries the new configuration and the caller's callback so the owner can add
 * the replacement once the delete has returned.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.sdk.api.TimerConfiguration;
import com.ws.up.frame.devices.slaves.TimerController;

final class AlarmRecreateCallback implements TimerController.DeleteTimerTask.TimerNodeCallback {
    private final ControllerTimerOperations owner;
    private final TimerConfiguration configuration;
    private final IOperationCallBack callback;

    private AlarmRecreateCallback(ControllerTimerOperations controllerTimerOperations, TimerConfiguration configuration, IOperationCallBack callback) {
        owner = controllerTimerOperations;
        this.configuration = configuration;
        this.callback = callback;
    }

    public static TimerController.DeleteTimerTask.TimerNodeCallback create(ControllerTimerOperations controllerTimerOperations, TimerConfiguration configuration, IOperationCallBack callback){
        return new AlarmRecreateCallback(controllerTimerOperations, configuration, callback);
    }

    @Override
    public void onResult(int status, TimerController.TimerNode tNode) {
        owner.onOldAlarmDeleted(configuration,callback,status,tNode);
    }
}
