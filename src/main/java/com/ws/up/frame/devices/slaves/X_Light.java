package com.ws.up.frame.devices.slaves;

import com.ws.up.frame.UniId;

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
}
