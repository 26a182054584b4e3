package com.ws.up.ui.frags;

import com.ws.up.frame.devices.slaves.StandardSlave;

/**
 * Sends the final power-on command of a locate sequence, with its result going to
 * LocateResultCallback.
 */
class RetryLocateRunnable implements Runnable {

    final LocateRetryCallback owner;

    RetryLocateRunnable(LocateRetryCallback o){
        this.owner = o;
    }

    @Override
    public void run() {
        owner.parent.slave.sendCommand(new StandardSlave.PowerCommand(true), owner.callback);
    }
}
