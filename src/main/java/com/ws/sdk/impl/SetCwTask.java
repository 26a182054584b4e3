/*
 * Runnable queued by ControllerImpl.setCw; when run, it packs the cold and warm values into a
 * ColorTemperature and sends it in the same kind of RGBCW context that SetColorTask uses.
 */
package com.ws.sdk.impl;

import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

class SetCwTask implements Runnable {
    final ControllerImpl controller;
    final int coldProgress;
    final int warmProgress;

    SetCwTask(ControllerImpl controller, int coldProgress, int warmProgress) {
        this.controller = controller;
        this.coldProgress = coldProgress;
        this.warmProgress = warmProgress;
    }

    @Override
    public void run() {
        controller.slave.control(new StandardSlave.RGBCWContext(new Util.ColorTemperature(this.coldProgress, this.warmProgress)));
    }
}
