/*
 * Reruns the fragment's poll when the id manager reports a device added or removed, so a
 * RefreshTask is queued at once.
 */
package com.ws.up.ui.frags;

import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.IdManager;

final class DeviceChangeListener extends IdManager.DeviceListener 
{
	final BulbSelectFragment fragment;

	DeviceChangeListener(BulbSelectFragment f)
	{
		fragment = f;
	}

	@Override
	public void onAdded(BaseDevice sld)
	{
		fragment.refreshTask.run();
	}

	@Override
	public void onRemoved(BaseDevice sld)
	{
		fragment.refreshTask.run();
	}
}
