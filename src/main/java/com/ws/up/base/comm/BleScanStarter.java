/*
 * Starts an LE scan if none is running, clearing seen results so devices are reported again; a
 * failed start leaves the flag false for a retry.
 */
package com.ws.up.base.comm;

class BleScanStarter implements Runnable
{
	final BleManager manager;
	
	BleScanStarter(BleManager manager)
	{
		this.manager=manager;
	}

	@Override
	public void run()
	{
		synchronized (CommServer.scanning)
		{
			if (!CommServer.scanning)
			{
				CommServer.scanning=true;
				synchronized (manager.scanLock) { manager.scanLock.clear(); }
				CommServer.scanning=manager.bluetoothAdapter.startLeScan(null, manager.getScanCallback());
			}
		}
	}
}
