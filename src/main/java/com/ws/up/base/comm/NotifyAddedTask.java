package com.ws.up.base.comm;

import com.ws.utils.CallbackHolder;

/**
 * Tells each ServerListener that a Bluetooth connection to addr was added.
 */
class NotifyAddedTask implements CallbackHolder.Callback2
{
	final BleManager manager;
	final CommAddr addr;

	NotifyAddedTask(BleManager manager, CommAddr addr)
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
