/*
 * Runnable that calls initWifiManager on the given UdpManager when run. It is built only through
 * create.
 */
package com.ws.up.base.comm;

final class UdpRefreshTask implements Runnable {
    private final UdpManager manager;

    private UdpRefreshTask(UdpManager manager) {
        this.manager = manager;
    }

    public static Runnable create(UdpManager manager) {
        return new UdpRefreshTask(manager);
    }

    public void run() {
        this.manager.initWifiManager();
    }
}
