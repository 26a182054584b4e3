/*
 * Connection listener that posts a toast only when a connection reports CONN_STATUS_INIT_FAILED
 * while the manager's connect timer is active; other statuses are ignored.
 */
package com.ws.up.base.comm;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class BleResetListener extends CommConnection.ConnectionListener2
{
	final BleManager manager;
	
	BleResetListener(BleManager manager)
	{
		this.manager=manager;
	}
	
	@Override
	public void onStatusChanged(CommAddr addr, int status, int rssi)
	{
		if ((status==CommConnection.CONN_STATUS_INIT_FAILED) && manager.connectTimer.isActive())
		{
			UiHelper.postToastRes(R.string.ble_failed_req_reset, true);
		}
	}
}
