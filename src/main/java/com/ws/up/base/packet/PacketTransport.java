package com.ws.up.base.packet;

import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;

/** A server of one link kind (Bluetooth LE, UDP) that sends packets to its connections. */
public interface PacketTransport {
	void send(OutPacket p);

	CommConnection getConnection(CommAddr addr);

	/** sends through the connection of the packet's address; callback hears the outcome. */
	default boolean SendAsync(OutPacket p, CommConnection.RequestCallback callback) {
		CommConnection c = p == null ? null : getConnection(p.addr);
		return c != null && c.AsyncSend(p, callback);
	}

	default boolean RecvAsync(OutPacket p, CommConnection.RequestCallback callback) {
		CommConnection c = p == null ? null : getConnection(p.addr);
		return c != null && c.AsyncRecv(p, callback);
	}

	/** as SendAsync (the name the UDP server uses). */
	default boolean asyncSend(OutPacket p, CommConnection.RequestCallback callback) {
		return SendAsync(p, callback);
	}

	default boolean asyncRecv(OutPacket p, CommConnection.RequestCallback callback) {
		return RecvAsync(p, callback);
	}

	/** opens the connection of the packet's address; callback hears of it when it is open. */
	default boolean connect(OutPacket p, CommConnection.RequestCallback callback) {
		CommConnection c = p == null ? null : getConnection(p.addr);
		boolean ok = c != null && c.Conn();
		if (ok && callback != null)
			callback.onSuccess(p, 0);
		return ok;
	}

	default boolean disconnect(OutPacket p, CommConnection.RequestCallback callback) {
		CommConnection c = p == null ? null : getConnection(p.addr);
		boolean ok = c != null && c.DisConn();
		if (ok && callback != null)
			callback.onSuccess(p, 0);
		return ok;
	}
}
