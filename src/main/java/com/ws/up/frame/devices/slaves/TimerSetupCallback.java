/*
 * Completes a modify-timer session. On success it stores the new item at its position in the
 * cached config, under the manager's timers lock, and reports success to the caller. It then
 * finishes the session and notifies listeners. Otherwise the session finishes as failed and the
 * caller gets a protocol error message.
 */
package com.ws.up.frame.devices.slaves;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.frame.devices.BaseDevice;

class TimerSetupCallback extends BaseDevice.ResultListener {
    final TimerManager.ModifyTimerSession manager;
    final TimerManager.TimerConfig config;

    TimerSetupCallback(TimerManager.ModifyTimerSession manager, TimerManager.TimerConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public void onResult(Message2 msg, ByteCursor reader, int result) {
        if (result == 0 && reader != null) {
            // update local configuration if succeeded
            synchronized (manager.manager.timers) {
                // List.set needs timerItem.position to be within the list's current size.
                config.timers.set(manager.timerItem.position, manager.timerItem);
                if (manager.callback != null)
                    manager.callback.onSucceeded();
            }
            // Finish modify timer session
            manager.finish(true);
            manager.manager.notifyTimersChanged(manager.devId);
        } else {
            // Finish modify timer session
            manager.finish(false);
            if (manager.callback != null)
                manager.callback.onFailed("Protocol error: timer setup with no response...");
        }
    }
}
