/*
 * Dispatch callback that tells each ServerListener it is called with that the stored address
 * disconnected; a parameter of another type fails the cast.
 */
package com.ws.up.base.comm;

import com.ws.utils.CallbackHolder;

class GeneralAddrDisconnectCallback implements CallbackHolder.Callback2
{
	final GeneralServerListener owner;
	final CommAddr addr;
	
	GeneralAddrDisconnectCallback(GeneralServerListener owner, CommAddr addr)
	{
		this.owner=owner;
		this.addr=addr;
	}
	
	public void notifyRemoved(CommServer.ServerListener listener)
	{
		listener.onDisconnected(addr);
	}
	
	@Override
	public void call(Object param)
	{
		this.notifyRemoved((CommServer.ServerListener)param);
	}
	
}
