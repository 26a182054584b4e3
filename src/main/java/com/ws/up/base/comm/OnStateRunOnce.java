/*
 * Runs its action when the connection reports CONN_STATUS_CONNECTED, then removes itself from that
 * connection's listeners so later connects no longer reach it; other statuses are ignored.
 */
package com.ws.up.base.comm;

class OnStateRunOnce extends CommConnection.ConnectionListener2
{
	final BleManager manager;
	final Runnable action;
	final LeConnection connection;
	
	OnStateRunOnce(BleManager manager, Runnable action, LeConnection connection)
	{
		this.manager=manager;
		this.action=action;
		this.connection=connection;
	}
	
	@Override
	public void onStatusChanged(CommAddr addr, int status, int rssi)
	{
		if (status==CommConnection.CONN_STATUS_CONNECTED)
		{
			this.action.run();
			this.connection.lsnrs.remove(this);
		}
	}
}
