/*
 * Runnable that, when run, calls sendStored on the given LeTransfer. The private constructor
 * leaves create as the only way to build one.
 */
package com.ws.up.base.comm;

final class StopTask implements Runnable {
    private final LeConnection.LeTransfer connType;

    private StopTask(LeConnection.LeTransfer connType) {
        this.connType = connType;
    }

    public static Runnable create(LeConnection.LeTransfer connType) {
        return new StopTask(connType);
    }

    public void run() {
        this.connType.sendStored();
    }
}
