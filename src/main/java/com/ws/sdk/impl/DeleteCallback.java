/*
 * Callback for a plain delete task. onResult hands the status to
 * ControllerTimerOperations.onTimerDeleted, which reports status 0 as success and anything else as
 * failure to the wrapped callback.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.frame.devices.slaves.TimerController;

final class DeleteCallback implements TimerController.DeleteTimerTask.TimerNodeCallback {
    private final IOperationCallBack callback;

    private DeleteCallback(IOperationCallBack callback) {
        this.callback = callback;
    }

    public static TimerController.DeleteTimerTask.TimerNodeCallback create(IOperationCallBack callback){
        return new DeleteCallback(callback);
    }

    @Override
    public void onResult(int status, TimerController.TimerNode tNode) {
        ControllerTimerOperations.onTimerDeleted(callback, status,tNode);
    }
}
