/*
 * Connection listener tied to an IdManager whose status-change and message callbacks have empty
 * bodies, so connection events delivered to it cause no action or state change.
 */
package com.ws.up.frame.devices;

import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.packet.OutPacket;

class ConnectionEventListener extends CommConnection.ConnectionListener2 {

    final IdManager manager;

    ConnectionEventListener(IdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatusChanged(CommAddr addr, int oldStatus, int newStatus) {
    }

    @Override
    public void onMessage(CommAddr addr, OutPacket message) {
    }

}
