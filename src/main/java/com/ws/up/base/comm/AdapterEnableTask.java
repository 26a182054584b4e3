/*
 * Runnable that turns the Bluetooth adapter back on. GattCallback queues it after disabling the
 * adapter on a repeated GATT failure.
 */
package com.ws.up.base.comm;

import android.bluetooth.BluetoothAdapter;

class AdapterEnableTask implements Runnable {
    final GattCallback owner;
    final BluetoothAdapter adapter;

    AdapterEnableTask(GattCallback owner, BluetoothAdapter adapter) {
        super();
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.enable();
    }
}
