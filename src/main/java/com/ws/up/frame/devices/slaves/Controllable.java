package com.ws.up.frame.devices.slaves;

/** A device the SDK's controller drives with commands. */
public interface Controllable {
    void control(StandardSlave.SlaveCallback2 command);
}
