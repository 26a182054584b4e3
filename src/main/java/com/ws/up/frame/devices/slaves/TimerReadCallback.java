/*
 * Handles a timer read reply for one device. On success it decodes the reply, makes sure the
 * manager's cached TimerConfig matches the reported slot count, and reconciles each slot's
 * position with the device. It then notifies listeners and finishes the session as succeeded. A
 * nonzero result or null reader finishes it as failed.
 */
package com.ws.up.frame.devices.slaves;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.proto.msg.timer.TimerMessages;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.utils.SeekStopListener;

class TimerReadCallback extends BaseDevice.ResultListener {
    final TimerManager.ClearTimerSession readRequest;

    TimerReadCallback(TimerManager.ClearTimerSession readRequest) {
        this.readRequest = readRequest;
    }

    @Override
    public void onResult(Message2 msg, ByteCursor reader, int result) {
        if (result == 0 && reader != null) {
            // Read the timer read reply
            TimerMessages.ReadReply reply;
            // The two leading bytes are consumed and discarded, so readInto starts after them.
            reader.readByte((byte) 0);
            reader.readByte((byte) 0);
            reader.readInto(reply = new TimerMessages.ReadReply());
            // Fill timer config from reply
            TimerManager.TimerConfig config;
            synchronized (readRequest.manager.timers) {
                config = (TimerManager.TimerConfig) readRequest.manager.timers.get(readRequest.devId);
                // A missing or differently sized cache entry is replaced with a new config built
                // from reply.count. For example, a cached 4-slot config and a reply count of 6
                // give a new 6-slot config.
                if (config == null || config.supportedCount != reply.count) {
                    config = new TimerManager.TimerConfig(readRequest.devId, reply.count);
                    readRequest.manager.timers.put(readRequest.devId, config);
                }
            }
            // Merge identified timer items into the cached config
            for (int x = 0; x < config.supportedCount; x++) {
                // When a slot's cached position differs from the device's, it is disabled locally
                // if the device reports 0. Otherwise a delete session for that slot index is
                // queued.
                if (((TimerManager.DeviceInvokedTimerItemConfig) config.timers.get(x)).positionId != SeekStopListener.toInt(reply.positions[x])) {
                    int readPosition;
                    if ((readPosition = SeekStopListener.toInt(reply.positions[x])) == 0)
                        ((TimerManager.DeviceInvokedTimerItemConfig) config.timers.get(x)).isEnabled = false;
                    else
                        readRequest.manager.sessionQueue.enqueue(readRequest.manager.new DeleteTimerSession(readRequest.device, x));
                }
            }
            readRequest.manager.notifyTimersChanged(readRequest.devId);
            // Finish clear read session - success case
            readRequest.finish(true);
        } else {
            // Finish timer read session - failure case
            readRequest.finish(false);
        }
    }
}
