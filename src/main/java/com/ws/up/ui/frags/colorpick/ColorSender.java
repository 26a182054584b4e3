package com.ws.up.ui.frags.colorpick;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

/** Sends the wheel's colour to the default group (run on the task pool). */
class ColorSender implements Runnable {
    final ColorPickFragment host;
    final Util.UIColor color;
    final boolean forced;

    ColorSender(ColorPickFragment host, Util.UIColor color, boolean forced) {
        this.host = host;
        this.color = color;
        this.forced = forced;
    }

    @Override
    public void run() {
        CoreData.getDefaultGroup().apply(new StandardSlave.RGBCWContext(color), null);
    }
}
