package com.ws.up.base.packet;

import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;

/** A server of one link kind (Bluetooth LE, UDP) that sends packets to its connections. */
public interface PacketTransport {
	void send(OutPacket p);

	CommConnection getConnection(CommAddr addr);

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
