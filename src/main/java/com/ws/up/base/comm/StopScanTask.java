package com.ws.up.base.comm;

/**
 * Ends a Bluetooth scan when its time is up.
 */
class StopScanTask implements Runnable
{
	final BleManager manager;

	StopScanTask(BleManager manager)
	{
		this.manager=manager;
	}

	@Override
	public void run()
	{
		manager.stopScan();
	}
}
