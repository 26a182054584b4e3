/*
 * Runnable that calls tick on the given UdpManager when run. It is built only through create.
 */
package com.ws.up.base.comm;

final class UdpStartTask implements Runnable {
    private final UdpManager manager;

    private UdpStartTask(UdpManager manager) {
        this.manager = manager;
    }

    public static Runnable create(UdpManager manager) {
        return new UdpStartTask(manager);
    }

    public void run() {
        this.manager.tick();
    }
}
