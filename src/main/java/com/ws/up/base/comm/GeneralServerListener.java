/*
 * Server listener that forwards state changes to the manager's bluetooth state check, without the
 * reason. Connect and disconnect events are re-dispatched to the manager's listeners wrapped in
 * address callbacks.
 */
package com.ws.up.base.comm;

class GeneralServerListener extends CommServer.ServerListener
{
	final GeneralConnManager manager;
	
	GeneralServerListener(GeneralConnManager manager)
	{
		this.manager=manager;
	}
	
	@Override
	public void onStateChanged(int state, int reason)
	{
		manager.checkBluetoothState(state);
	}
	
	@Override
	public void onConnected(CommAddr addr)
	{
		manager.listeners.dispatch(new GeneralAddrConnectCallback(this, addr));
	}
	
	@Override
	public void onDisconnected(CommAddr addr)
	{
		manager.listeners.dispatch(new GeneralAddrDisconnectCallback(this, addr));
	}
}
