package com.ws.up.base.comm;

import com.ws.utils.CallbackHolder;

/**
 * Tells each ServerListener that a relay device already known announced itself again, so its
 * address is bound anew.
 */
class DeviceUpdatedTask implements CallbackHolder.Callback2
{
	final UdpManager manager;
	final CommAddr addr;

	DeviceUpdatedTask(UdpManager manager, CommAddr addr)
	{
		this.manager=manager;
		this.addr=addr;
	}

	@Override
	public void call(Object param)
	{
		((CommServer.ServerListener)param).onConnected(addr);
	}
}
