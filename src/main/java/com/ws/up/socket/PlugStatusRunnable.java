/*
 * Task body queued by SocketTimerLongClickListener that asks the SDK device controller for the
 * plug status of the timer list activity's device.
 */
package com.ws.up.socket;

import com.ws.sdk.WsSdk;
import com.ws.up.frame.UniId;

class PlugStatusRunnable implements Runnable {

    final SocketTimerLongClickListener parent;

    PlugStatusRunnable(final SocketTimerLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        WsSdk.getDevManager().getDeviceController(new UniId(parent.activity.devId)).getPlugStatus();
    }

}
