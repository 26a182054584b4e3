/*
 * Runnable that calls refreshIfOpen on the given UdpManager when run. It is built only through
 * create.
 */
package com.ws.up.base.comm;

final class UdpStopTask implements Runnable {
    private final UdpManager manager;

    private UdpStopTask(UdpManager manager) {
        this.manager = manager;
    }

    public static Runnable create(UdpManager manager) {
        return new UdpStopTask(manager);
    }

    public void run() {
        this.manager.refreshIfOpen();
    }
}
