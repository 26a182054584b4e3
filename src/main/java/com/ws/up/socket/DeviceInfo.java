package com.ws.up.socket;

import com.ws.up.base.comm.CommAddr;

/** One plug of the plug list: its name, kind and connection address (also its device key). */
public class DeviceInfo {
    public enum SocketConfig {
        SingleSocket, Sockets
    }

    public final String name;
    public final SocketConfig type;
    /** last known power state. */
    public boolean on;
    public final CommAddr address;
    /** the key the id manager knows the device by: its address. */
    public final CommAddr devId;

    public DeviceInfo(String name, SocketConfig type, boolean on, CommAddr address) {
        this.name = name;
        this.type = type;
        this.on = on;
        this.address = address;
        this.devId = address;
    }
}
