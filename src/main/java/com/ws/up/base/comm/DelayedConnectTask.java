/*
 * Runnable that calls onLegacyConnect on the owning callback's connection. It is queued after a
 * link is recorded as connected.
 */
package com.ws.up.base.comm;

class DelayedConnectTask implements Runnable {
    final GattCallback owner;

    DelayedConnectTask(GattCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.conn.onLegacyConnect();
    }
}
