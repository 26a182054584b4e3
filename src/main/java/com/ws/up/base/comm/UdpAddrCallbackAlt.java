/*
 * Dispatch callback that passes the stored address to onConnected of each ServerListener it is
 * called with; any other parameter type fails the cast.
 */
package com.ws.up.base.comm;

import com.ws.utils.CallbackHolder;

class UdpAddrCallbackAlt implements CallbackHolder.Callback2
{
	final UdpManager manager;
	final CommAddr addr;
	
	UdpAddrCallbackAlt(UdpManager manager, CommAddr addr)
	{
		this.manager=manager;
		this.addr=addr;
	}
	
	public void notifyAddr(CommServer.ServerListener listener)
	{
		listener.onConnected(addr);
	}

	@Override
	public void call(Object param)
	{
		notifyAddr((CommServer.ServerListener)param);
	}
}
