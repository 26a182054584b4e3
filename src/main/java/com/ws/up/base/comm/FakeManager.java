/*
 * A CommServer that does nothing: scans, sends and disconnects are empty, lookups and status
 * queries return null, and the asynchronous send and receive calls return false, so code can hold
 * a server without any real transport.
 */
package com.ws.up.base.comm;

import com.ws.up.base.packet.OutPacket;

import java.util.List;
import java.util.Map;

public class FakeManager extends CommServer {

	@Override
	public void startScan(int timeout) {		
		
	}

	@Override
	public void disconnect(CommAddr addr) {
		
		
	}

	@Override
	public void saveTo(Map m) {
		
		
	}

	@Override
	public Object restoreFrom(Map m) {
		// Returns null, where BleManager returns itself.
		return null;
	}

	@Override
	public void stopScan() {
		
		
	}

	@Override
	public void disconnectByStatus(int status) {
		
		
	}

	@Override
	public CommConnection getConnection(CommAddr addr) {
		return null;
	}

	@Override
	public Map groupByStatus(int status) {
		return null;
	}

	@Override
	public List listByStatus(int status) {
		return null;
	}

	@Override
	public boolean SendAsync(OutPacket pkt, CommConnection.RequestCallback cb) {
		return false;
	}

	@Override
	public boolean RecvAsync(OutPacket pkt, CommConnection.RequestCallback cb) {
		return false;
	}

	@Override
	public void send(OutPacket pkt) {
		
	}

}
