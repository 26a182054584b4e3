/*
 * Dispatch callback whose listener method has an empty body, so dispatching it only casts the
 * parameter to ConnectionListener2.
 */
package com.ws.up.base.comm;

import com.ws.utils.CallbackHolder;

class NoopConnListener implements CallbackHolder.Callback2
{
	final CommConnection connection;
	
	NoopConnListener(CommConnection connection)
	{
		this.connection=connection;
	}
	
	public void notifyListener(CommConnection.ConnectionListener2 listener)
	{
		
	}
	
	@Override
	public void call(Object param) { this.notifyListener((CommConnection.ConnectionListener2)param); }
}
