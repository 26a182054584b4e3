package com.ws.up.base.comm;

import com.ws.utils.CallbackHolder;

/**
 * Tells each ServerListener that the Bluetooth connection to addr was removed.
 */
class NotifyRemovedTask implements CallbackHolder.Callback2
{
	final BleManager manager;
	final CommAddr addr;

	NotifyRemovedTask(BleManager manager, CommAddr addr)
	{
		this.manager=manager;
		this.addr=addr;
	}

	@Override
	public void call(Object param)
	{
		((CommServer.ServerListener)param).onDisconnected(addr);
	}
}
