package com.ws.up.base.comm;

import com.ws.utils.CallbackHolder;

/**
 * Tells each ServerListener that a device came online on the relay at addr.
 */
class DeviceAddedTask implements CallbackHolder.Callback2
{
	final UdpManager manager;
	final CommAddr addr;

	DeviceAddedTask(UdpManager manager, CommAddr addr)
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
