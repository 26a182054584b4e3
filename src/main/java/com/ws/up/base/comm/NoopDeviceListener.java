/*
 * Device-scan listener that ignores each new-device report and both of its arguments.
 */
package com.ws.up.base.comm;

import com.ws.sdk.api.OnNewDeviceScannedListener;
import com.ws.up.frame.UniId;

class NoopDeviceListener implements OnNewDeviceScannedListener
{
	final CommServer server;
	
	NoopDeviceListener(CommServer server)
	{
		this.server=server;
	}
	
	@Override
	public void onNewDevice(UniId id, boolean added)
	{
		
	}
}
