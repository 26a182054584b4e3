/*
 * Callback carrying one status/state pair and the connection's address to each ConnectionListener2
 * it is dispatched to, with state as the listener's third argument.
 */
package com.ws.up.base.comm;

import com.ws.utils.CallbackHolder;

class ConnStateDispatch implements CallbackHolder.Callback2
{
	final CommConnection connection;
	final int status;
	final int state;
	
	ConnStateDispatch(CommConnection connection, int status, int state)
	{
		this.connection=connection;
		this.status=status;
		this.state=state;
	}
	
	public void notifyState(CommConnection.ConnectionListener2 listener)
	{
		listener.onStatusChanged(connection.Addr(), this.status, this.state);
	}
	
	@Override
	public void call(Object param) { this.notifyState(((CommConnection.ConnectionListener2)param)); }
}
