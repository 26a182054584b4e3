package com.ws.up.base.comm;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the Bluetooth adapter: on gives the manager state 0 (ready), off or turning off gives 3
 * (Bluetooth disabled).
 */
class BluetoothStateReceiver extends BroadcastReceiver
{
	final BleManager manager;

	BluetoothStateReceiver(BleManager manager)
	{
		this.manager=manager;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int state=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		switch (state)
		{
			case BluetoothAdapter.STATE_ON:
				manager.updateState(0);
				break;
			case BluetoothAdapter.STATE_OFF:
			case BluetoothAdapter.STATE_TURNING_OFF:
				manager.updateState(3);
				break;
			default:
				break;
		}
	}
}
