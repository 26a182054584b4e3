/*
 * Dispatch callback that tells each ServerListener it is called with that the stored address
 * connected; a parameter of another type fails the cast.
 */
package com.ws.up.base.comm;

import com.ws.utils.CallbackHolder;

class GeneralAddrConnectCallback implements CallbackHolder.Callback2
{
	final GeneralServerListener owner;
	final CommAddr addr;
	
	GeneralAddrConnectCallback(GeneralServerListener owner, CommAddr addr)
	{
		this.owner=owner;
		this.addr=addr;
	}
	
	public void notifyAddr(CommServer.ServerListener listener)
	{
		listener.onConnected(addr);
	}
	
	@Override
	public void call(Object param)
	{
		this.notifyAddr((CommServer.ServerListener)param);
	}
	
}
