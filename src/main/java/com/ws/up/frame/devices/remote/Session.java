package com.ws.up.frame.devices.remote;

/** The cloud session of the ServerLink: its id as the cloud gave it, and when it began. */
public class Session {
    public long id;
    public final long started = System.currentTimeMillis();
}
