package com.ws.up.base.comm;

import com.ws.utils.CallbackHolder;

/**
 * Tells each ServerListener the Bluetooth manager's new and old state.
 */
class StateChangedTask implements CallbackHolder.Callback2
{
	final BleManager manager;
	final int newState;
	final int oldState;

	StateChangedTask(BleManager manager, int newState, int oldState)
	{
		this.manager=manager;
		this.newState=newState;
		this.oldState=oldState;
	}

	@Override
	public void call(Object param)
	{
		((CommServer.ServerListener)param).onStateChanged(newState, oldState);
	}
}
