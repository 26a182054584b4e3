/*
 * Runnable queued by ControllerImpl.setColor; when run, it wraps the int color in a UIColor and
 * sends it to the slave in an RGBCW context.
 */
package com.ws.sdk.impl;

import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

class SetColorTask implements Runnable {
    final ControllerImpl controller;
    final int color;

    SetColorTask(ControllerImpl controller, int color) {
        this.controller = controller;
        this.color = color;
    }

    @Override
    public void run() {
        controller.slave.control(new StandardSlave.RGBCWContext(new Util.UIColor(this.color)));
    }
}
