/*
 * Filters LE scan results by the short at offset 5 of the scan record, keeping only the two values
 * that map to a chip type. Each new result is recorded in the manager's seen list. One whose
 * address has no connection yet goes to handleScanResult when auto-connect is on.
 */
package com.ws.up.base.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ws.up.config.SysConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class BleScanCallback implements BluetoothAdapter.LeScanCallback
{
	final BleManager manager;
	
	BleScanCallback(BleManager manager)
	{
		this.manager=manager;
	}
	
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
	{
		// Seven bytes are needed for the two-byte read at offsets 5 and 6.
		if ((scanRecord==null) || (scanRecord.length<7)) return;
		// ByteBuffer is big-endian, so byte 5 is the high byte. The cast to Buffer binds position
		// to the Buffer method, which also runs on runtimes before Java 9.
		ByteBuffer buffer=ByteBuffer.wrap(scanRecord);
		((Buffer)buffer).position(5);
		// The signed short at offset 5 of the advertisement selects the chip type
		short company=buffer.getShort();
		LeConnection.ChipType type=LeConnection.ChipType.UNKNOWN;
		switch (company)
		{
			case -3586:
				type=LeConnection.ChipType.CSR;
				break;
			case 29171:
				type=LeConnection.ChipType.TI;
				break;
			// Any other value drops the result before it is recorded.
			default:
				return;
		}
		
		synchronized (manager.scanLock)
		{
			if (manager.scanLock.contains(new BleManager.ScanResult2(device, rssi, type))) return;
			
			BleManager.ScanResult2 result=new BleManager.ScanResult2(device, rssi, type);
			// Results are recorded even when not handed on, so repeats are skipped until
			// BleScanStarter clears the list.
			manager.scanLock.add(result);
			
			CommAddr addr=new CommAddr(result.device.getAddress(), (result.chipType==LeConnection.ChipType.TI));
			LeConnection connection=null;
			synchronized (manager.connections)
			{
				connection=(LeConnection)manager.connections.get(addr);
			}
			if ((connection==null) && SysConfig.autoConnect)
			{
				manager.handleScanResult(result);
			}
		}
	}
}
