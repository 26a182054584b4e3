/*
 * Registers a scanned connection unless one exists for the address, holding the connections lock
 * so check and add cannot interleave. A new entry notifies the device listener with the address's
 * id and true, and a duplicate connection is closed instead.
 */
package com.ws.up.base.comm;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;

class BleAddDeviceTask implements Runnable
{
	final BleManager manager;
	final CommAddr addr;
	final BleManager.ScanResult2 scanResult;
	final LeConnection connection;
	
	BleAddDeviceTask(BleManager manager, CommAddr addr, BleManager.ScanResult2 scanResult, LeConnection connection)
	{
		this.manager=manager;
		this.addr=addr;
		this.scanResult=scanResult;
		this.connection=connection;
	}
	
	@Override
	public void run()
	{
		synchronized (manager.connections)
		{
			if (!manager.connections.containsKey(this.addr))
			{
				manager.addConnection(addr, connection);
				if (manager.deviceListener!=null)
				{
					UniId id=CoreData.getInstance().idManager.getId(addr);
					manager.deviceListener.onNewDevice(id, true);
				}
			}
			else { connection.Close(); }
		}
	}
}
