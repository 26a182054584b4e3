/*
 * Server listener that hands each peer connect and disconnect, with its address, straight to the
 * IdManager's onCommConnected and onCommDisconnected; server state changes are ignored.
 */
package com.ws.up.frame.devices;

import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommServer;

class ServerEventListener extends CommServer.ServerListener {

    final IdManager manager;

    ServerEventListener(IdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
    }

    @Override
    public void onConnected(CommAddr addr) {
        manager.onCommConnected(addr);
    }

    @Override
    public void onDisconnected(CommAddr addr) {
        manager.onCommDisconnected(addr);
    }

}
