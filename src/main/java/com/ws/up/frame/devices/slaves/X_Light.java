package com.ws.up.frame.devices.slaves;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.utils.Util;

/** An X-Light bulb reached by Bluetooth LE. */
public class X_Light extends StandardSlave {
    /** set while a command to the bulb waits for its answer (see LightStopCallback). */
    public volatile boolean pending = false;

    public X_Light(UniId id) {
        super(id);
    }

    public X_Light(UniId id, String name) {
        super(id, name);
    }

    /** Sets the bulb to a colour; without one, to the last colour the user chose. */
    public static class ColorCommand extends StandardSlave.RGBCWContext {
        public ColorCommand() {
            super(CoreData.getInstance().uiConfig.lastRGB);
        }

        public ColorCommand(Util.UIColor color) {
            super(color);
        }
    }
}
