package com.ws.sdk.impl;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.utils.Logger2;

import java.util.concurrent.atomic.AtomicInteger;

class PlugStatusCallback extends BaseDevice.ResultListener {
    final ControllerImpl controller;
    final AtomicInteger result;

    PlugStatusCallback(ControllerImpl controller, AtomicInteger result) {
        this.controller = controller;
        this.result = result;
    }

    @Override
    public void onResult(Message2 req, ByteCursor response, int set) {
        synchronized (this.result) {
            if (response != null) {
                Logger2.log(ControllerImpl.TAG, response.dump());
                // After the header and status (read by buildRequest) come the UPr type byte and the
                // port value, whose low 16 bits hold the sockets' states (0 to 65535, never -1).
                response.readByte();
                int resp = (int) response.readLong() & 65535;
                this.result.set(resp);
            }
            // Notifies even without a response, so the waiter wakes early and returns -1.
            this.result.notify();
        }
    }
}
