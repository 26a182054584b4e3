package com.ws.up.ui.frags;

import com.ws.up.frame.devices.slaves.StandardSlave;

/**
 * Resends the locate pair, power on and then off, with the off command's status going to the given
 * callback.
 */
class RetryLocateTask implements Runnable {

    final LocateRetryCallback owner;
    final StandardSlave.SlaveCallback callback;

    RetryLocateTask(LocateRetryCallback o, StandardSlave.SlaveCallback callback){
        this.owner = o;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.parent.slave.sendCommand(new StandardSlave.PowerCommand(true), null);
        owner.parent.slave.sendCommand(new StandardSlave.PowerCommand(false), callback);
    }
}
