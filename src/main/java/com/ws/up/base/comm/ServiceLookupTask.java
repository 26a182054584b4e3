/*
 * Finds the chip's GATT service and characteristics for the LeConnection and reports through the
 * shared flag whether they are usable. It clears conn.service, picks the TI or CSR service, fills
 * conn.characteristics and sets the flag. GattCallback, RetryDiscoveryTask and RetryRunTask may
 * each run it on the same flag, and ServiceFallbackTask reads the result.
 */
package com.ws.up.base.comm;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

class ServiceLookupTask implements Runnable {
    final GattCallback owner;
    final BluetoothGatt gatt;
    final AtomicBoolean discovered;

    ServiceLookupTask(GattCallback owner, BluetoothGatt gatt, AtomicBoolean discovered) {
        super();
        this.owner = owner;
        this.gatt = gatt;
        this.discovered = discovered;
    }

    @Override
    public void run() {
        // The service is cleared first, so a previous run's service does not survive a failed
        // lookup. For other chip types, or when the service is absent, the flag keeps its previous
        // value.
        this.owner.conn.service = null;

        switch (this.owner.conn.chipType) {
            case TI:
                this.owner.conn.service = this.gatt.getService(LeConnection.SERVICE_UUIDS[0]);
                break;

            case CSR:
                this.owner.conn.service = this.gatt.getService(LeConnection.SERVICE_UUIDS[1]);
                break;

            default:
                break;
        }

        if(this.owner.conn.service != null) {
            // There are eight slots for both chips; CSR fills only slot 0.
            this.owner.conn.characteristics = new BluetoothGattCharacteristic[8];

            switch (this.owner.conn.chipType) {
                case TI:
                    boolean missing = false;
                    for (int n = 0; n < this.owner.conn.characteristics.length; ++n) {
                        this.owner.conn.characteristics[n] = this.owner.conn.service.getCharacteristic(LeConnection.serviceUuid(n));
                        missing |= this.owner.conn.characteristics[n] == null;
                    }

                    // TI counts as found only when all eight characteristics exist.
                    this.discovered.set(!missing);
                    break;

                case CSR:
                    this.owner.conn.characteristics[0] = this.owner.conn.service.getCharacteristic(LeConnection.charUuid(0));
                    // If the first CSR characteristic id is absent, a second id is tried.
                    if (this.owner.conn.characteristics[0] == null)
                        this.owner.conn.characteristics[0] = this.owner.conn.service.getCharacteristic(LeConnection.charUuid(1));

                    if(this.owner.conn.characteristics[0] != null) {
                        if (this.gatt.setCharacteristicNotification(this.owner.conn.characteristics[0], true)) {
                            // Client Characteristic Configuration descriptor
                            UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
                            BluetoothGattDescriptor descriptor = this.owner.conn.characteristics[0].getDescriptor(descriptorUuid);

                            if (descriptor != null) {
                                if (descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                                    if (this.gatt.writeDescriptor(descriptor)) {
                                    }
                                }
                            }
                        }

                        // This counts as found as soon as the characteristic exists. A failed
                        // notification setup or descriptor write does not change the result.
                        this.discovered.set(true);
                        break;
                    }

                    this.discovered.set(false);
                    break;

                default:
                    break;
            }
        }
    }
}
