package com.ws.up.ui.frags.colorpick;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

/** Sends the colour sampled from the picture (ARGB) to the default group. */
class PickedColorSender implements Runnable {
    final CameraSampleFragment host;
    final int argb;

    PickedColorSender(CameraSampleFragment host, int argb) {
        this.host = host;
        this.argb = argb;
    }

    @Override
    public void run() {
        CoreData.getDefaultGroup().apply(new StandardSlave.RGBCWContext(new Util.UIColor(argb)), null);
    }
}
