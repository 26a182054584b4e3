package com.ws.up.base.packet;

import com.ws.up.base.comm.CommConnection;

/** What devices use to send: a packet goes to the connection of its address. */
public interface PacketHandler {
	void send(OutPacket p);

	/** sends and hands the outcome to callback; the answer itself comes through the listeners. */
	boolean sendRequest(OutPacket p, CommConnection.RequestCallback callback);

	/** sends; callback learns whether the packet went out. */
	boolean sendWithCallback(OutPacket p, CommConnection.RequestCallback callback);
}
