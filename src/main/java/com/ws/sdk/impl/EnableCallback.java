/*
 * Wraps the caller's callback during an enable. The timer is first deleted through
 * deleteTimerTask, and on success this class queues an AddTimerTask rebuilt from the cached node.
 * A failed delete goes straight to the caller, and nothing is added.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.utils.TaskPool;

class EnableCallback implements IOperationCallBack {
    final ControllerTimerOperations owner;
    final TimerController.TimerNode node;
    final IOperationCallBack callback;
    final long timerId;

    EnableCallback(ControllerTimerOperations controllerTimerOperations, TimerController.TimerNode node, IOperationCallBack callback, long timerId) {
        this.owner = controllerTimerOperations;
        this.node = node;
        this.callback = callback;
        this.timerId = timerId;
    }

    /**
     * On status 0 the caller is told of success. On any other status the caller is told of the
     * failure, and the node is written back into the cache under its timer id.
     */
    static void onEnableResult(IOperationCallBack callback, long timerId, TimerController.TimerNode node, int status){
        if (status == 0){
            if (callback != null)
                callback.onSucceeded();
        } else {
            if (callback != null)
                callback.onFailed("proto failed!");
            CoreData.getInstance();
            CoreData.timerController.nodes.put(timerId, node);
        }
    }

    @Override
    public void onFailed(String reason){
        if (callback != null)
            callback.onFailed(reason);
    }

    @Override
    public void onSucceeded(){
        // Runs only after the delete succeeded. The add is built from the node captured before the
        // delete, so it recreates the timer as it was cached.
        TimerController.TimerEditor e=new TimerController.TimerEditor();
        e.fromNode(node);
        TimerController.AddTimerTask tsk=new TimerController.AddTimerTask(e.devId, e);
        tsk.setCallback(TimerNodeCallback.create(callback, timerId, node));
        TaskPool.DefTaskPool().PushTask(tsk);
    }
}
