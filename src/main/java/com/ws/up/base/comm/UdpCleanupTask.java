/*
 * Runnable that calls resolveServer on the given UdpManager when run. It is built only through
 * create.
 */
package com.ws.up.base.comm;

final class UdpCleanupTask implements Runnable {
    private final UdpManager manager;

    private UdpCleanupTask(UdpManager manager) {
        this.manager = manager;
    }

    public static Runnable create(UdpManager manager) {
        return new UdpCleanupTask(manager);
    }

    public void run() {
        this.manager.resolveServer();
    }
}
