/*
 * Runnable that calls flush on the given UdpManager when run. It is built only through create.
 */
package com.ws.up.base.comm;

final class UdpFlushTask implements Runnable {
    private final UdpManager manager;

    private UdpFlushTask(UdpManager manager) {
        this.manager = manager;
    }

    public static Runnable create(UdpManager manager) {
        return new UdpFlushTask(manager);
    }

    public void run() {
        this.manager.flush();
    }
}
