/*
 * Runnable queued by ControllerImpl.setOnOff that, when the pool runs it, sends an on/off context
 * carrying the open flag to the slave.
 */
package com.ws.sdk.impl;

import com.ws.up.frame.devices.slaves.StandardSlave;

class SetOnOffTask implements Runnable {
    final ControllerImpl controller;
    final boolean open;

    SetOnOffTask(ControllerImpl controller, boolean open) {
        this.controller = controller;
        this.open = open;
    }

    @Override
    public void run() {
        controller.slave.control(new StandardSlave.OnOffContext(open));
    }
}
