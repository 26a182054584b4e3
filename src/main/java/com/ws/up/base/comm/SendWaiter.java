/*
 * Send-completion callback that wakes the thread waiting on this object in AsyncSend.
 */
package com.ws.up.base.comm;

class SendWaiter implements UdpManager.SendThread.SendCallback {
    final UdpConnection conn;

    SendWaiter(UdpConnection conn) {
        super();
        this.conn = conn;
    }

    @Override
    public void onSent() {
        // notify must run while holding this object's monitor.
        synchronized(this) {
            this.notify();
        }
    }
}
