/*
 * Broadcast callback that hands one parsed packet, along with the connection's address, to each
 * registered listener's onMessage.
 */
package com.ws.up.base.comm;

import com.ws.up.base.packet.OutPacket;
import com.ws.utils.CallbackHolder;

class RecvDispatchListener implements CallbackHolder.Callback2 {
    final UdpConnection conn;
    final OutPacket pkt;

    RecvDispatchListener(UdpConnection conn, OutPacket pkt) {
        super();
        this.conn = conn;
        this.pkt = pkt;
    }

    @Override
    public void call(Object listener) {
        // The cast assumes every registered listener is a ConnectionListener2. Any other type
        // throws ClassCastException.
        this.deliver(((CommConnection.ConnectionListener2)listener));
    }

    public void deliver(CommConnection.ConnectionListener2 listener) {
        listener.onMessage(this.conn.addr, this.pkt);
    }
}
