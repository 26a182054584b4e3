/*
 * Handles the reply to a delete or clear of one timer slot. On success it decodes the returned
 * item, overwrites the cached slot at the session's timer index, notifies listeners if a slot
 * changed, and finishes the session as succeeded. A nonzero result or null reader finishes it as
 * failed.
 */
package com.ws.up.frame.devices.slaves;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.proto.msg.timer.TimerMessages;
import com.ws.up.frame.devices.BaseDevice;

class TimerWriteCallback extends BaseDevice.ResultListener {
    final TimerManager.DeleteTimerSession writeRequest;

    TimerWriteCallback(TimerManager.DeleteTimerSession writeRequest) {
        this.writeRequest = writeRequest;
    }

    @Override
    public void onResult(Message2 msg, ByteCursor reader, int result) {
        if (result == 0 && reader != null) {
            // Read the delete / clear reply
            TimerMessages.ItemReply reply;
            reader.readByte((byte) 0);
            reader.readByte((byte) 0);
            (reply = new TimerMessages.ItemReply()).item.header.setRouteLevel(writeRequest.device.getRouteLevel());
            reader.readInto(reply);
            // Update timer configuration
            TimerManager.TimerConfig config;
            synchronized (writeRequest.manager.timers) {
                config = (TimerManager.TimerConfig) writeRequest.manager.timers.get(writeRequest.devId);
            }
            // If no config is cached, or it has fewer than timerIndex + 1 slots, the cache is left
            // alone and no change is notified. The session still finishes as succeeded.
            if (config != null && config.timers.size() > writeRequest.timerIndex) {
                synchronized (writeRequest.manager.timers) {
                    TimerManager.DeviceInvokedTimerItemConfig timer = (TimerManager.DeviceInvokedTimerItemConfig) config.timers.get(writeRequest.timerIndex);
                    // shortId is reset and position set to the index before fromProtocol copies
                    // the reply item in.
                    timer.shortId = 0;
                    timer.position = writeRequest.timerIndex;
                    timer.fromProtocol(reply.item);
                }
                writeRequest.manager.notifyTimersChanged(writeRequest.devId);
            }
            // Finish delete / clear timer session
            writeRequest.finish(true);
        } else {
            // Finish delete / clear timer session - failure case
            writeRequest.finish(false);
        }
    }
}
