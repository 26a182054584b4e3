/*
 * Runnable that defers sending a packet. When run, it passes the connection and packet captured at
 * creation to relayWrite on the given LeTransfer. The constructor is private, so create is the
 * only way to build one.
 */
package com.ws.up.base.comm;

import com.ws.up.base.packet.OutPacket;

final class DispatchSendTask implements Runnable {
    private final LeConnection.LeTransfer connType;
    private final CommConnection connection;
    private final OutPacket packet;

    private DispatchSendTask(LeConnection.LeTransfer connType, CommConnection connection, OutPacket packet) {
        this.connType = connType;
        this.connection = connection;
        this.packet = packet;
    }

    public static Runnable create(LeConnection.LeTransfer connType, CommConnection connection, OutPacket packet) {
        return new DispatchSendTask(connType, connection, packet);
    }

    public void run() {
        this.connType.relayWrite(this.connection, this.packet);
    }
}
