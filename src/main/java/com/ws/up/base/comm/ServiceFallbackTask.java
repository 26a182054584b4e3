/*
 * Final step of discovery. If the lookup succeeded, it marks the connection connected and replays
 * a successful connected event so GattCallback records it; otherwise it marks INIT_FAILED and
 * closes the GATT handle.
 */
package com.ws.up.base.comm;

import android.bluetooth.BluetoothGatt;

import java.util.concurrent.atomic.AtomicBoolean;

class ServiceFallbackTask implements Runnable {
    final GattCallback owner;
    final AtomicBoolean discovered;
    final BluetoothGatt gatt;

    ServiceFallbackTask(GattCallback owner, AtomicBoolean discovered, BluetoothGatt gatt) {
        super();
        this.owner = owner;
        this.discovered = discovered;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        if (this.discovered.get()) {
            // The status must change before the replay, or onConnectionStateChange would start
            // discovery again.
            this.owner.conn.ConnStatus(CommConnection.CONN_STATUS_CONNECTED);
            this.owner.onConnectionStateChange(this.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
            return;
        }

        this.owner.conn.ConnStatus(CommConnection.CONN_STATUS_INIT_FAILED);
        this.owner.conn.closeGatt();
    }
}
