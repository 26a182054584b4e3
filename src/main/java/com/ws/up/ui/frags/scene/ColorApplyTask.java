package com.ws.up.ui.frags.scene;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

/** Previews the colour being picked for a breath node on the default group. */
class ColorApplyTask implements Runnable {
    final ColorPickerListener listener;
    final Util.UIColor color;
    final boolean fromUser;

    ColorApplyTask(ColorPickerListener listener, Util.UIColor color, boolean fromUser) {
        this.listener = listener;
        this.color = color;
        this.fromUser = fromUser;
    }

    @Override
    public void run() {
        CoreData.getDefaultGroup().applyColor(new StandardSlave.RGBCWContext(color), null);
    }
}
