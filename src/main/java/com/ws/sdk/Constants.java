/*
 * Integer codes shared across the SDK: device type values, and connection status codes such as the
 * CONN_STATUS_UNREACHABLE that DeviceManagerImpl returns when it finds no connection.
 */
package com.ws.sdk;

public class Constants {

    public final static int TYPE_UNKNOWN = -1;
    public final static int TYPE_LIGHT = 0;
    public final static int TYPE_PLUG_THREE_SLOT = 10258;

    public static final int CONN_STATUS_READY = 0;
    public final static int CONN_STATUS_NOT_INIT = 1;
    public final static int CONN_STATUS_INIT_FAILED = 2;
    public final static int CONN_STATUS_CONNECTING = 3;
    public final static int CONN_STATUS_CONNECTED = 4;
    public final static int CONN_STATUS_DISCONNECTING = 5;
    public final static int CONN_STATUS_DISCONNECTED = 6;
    public final static int CONN_STATUS_INTERNAL_ERROR = 7;
    public final static int CONN_STATUS_REACHABLE = 8;
    public final static int CONN_STATUS_UNREACHABLE = 9;
    /**
     * One more than the highest status code above (9), so the status codes run from 0 to 9.
     */
    public final static int MAX_CONN_STATUS = 10;

}
