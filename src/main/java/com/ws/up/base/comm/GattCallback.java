/*
 * Turns Android GATT callbacks into status changes and transfer steps on one LeConnection. A
 * successful link on a connection that is not yet initialised starts service discovery.
 * onServicesDiscovered then runs ServiceLookupTask and retries it through RetryDiscoveryTask and
 * RetryRunTask. ServiceFallbackTask finally re-enters onConnectionStateChange with the status
 * already set to connected, so that second pass records the link and queues DelayedConnectTask.
 * Read, write and notification callbacks drive conn.transfer according to conn.chipType. Failures
 * feed one shared error counter.
 */
package com.ws.up.base.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.utils.TaskPool;

import java.util.concurrent.atomic.AtomicBoolean;

class GattCallback extends BluetoothGattCallback {
    final LeConnection conn;
    /**
     * Counts the errors from all callbacks for the life of this object. It is never reset, so the
     * tenth error closes the link even if successes came in between.
     */
    private int errorCount = 0;

    GattCallback(LeConnection connection) {
        this.conn = connection;
    }

    // Every tenth GATT error closes the connection; on GATT_FAILURE the adapter may also be power-cycled
    private boolean handleGattError(int errorCode) {
        errorCount++;

        if(errorCount % 10 == 0) {
            // The adapter is power-cycled only when SysConfig.resetBluetoothOnError is set, and
            // only for GATT_FAILURE. AdapterEnableTask turns the adapter back on after the 3000
            // delay passed to PushTask.
            if(SysConfig.resetBluetoothOnError) {
                if (errorCode == BluetoothGatt.GATT_FAILURE) {
                    BluetoothAdapter adapter = ((BluetoothManager) CoreData.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                    adapter.disable();
                    TaskPool.DefTaskPool().PushTask(new AdapterEnableTask(this, adapter), 3000);
                }
            }

            // The status becomes INIT_FAILED between the two closeGatt calls, so the next
            // successful connect on this LeConnection starts discovery again.
            conn.closeGatt();
            conn.ConnStatus(CommConnection.CONN_STATUS_INIT_FAILED);
            conn.closeGatt();
        }

        // This always returns true, so the read and write callbacks always retry the operation
        // that failed.
        return true;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if(status == BluetoothGatt.GATT_SUCCESS) {
            // On a connection not yet initialised (NOT_INIT or INIT_FAILED), a connected state
            // only starts discovery and leaves the status unchanged. Once ServiceFallbackTask sets
            // CONNECTED and calls back here, this test fails and the switch records the
            // connection.
            if((conn.ConnStatus() == CommConnection.CONN_STATUS_NOT_INIT || conn.ConnStatus() == CommConnection.CONN_STATUS_INIT_FAILED) && newState == BluetoothGatt.STATE_CONNECTED)
                gatt.discoverServices();
            else {
                switch (newState) {
                    case BluetoothGatt.STATE_CONNECTING:
                        conn.ConnStatus(CommConnection.CONN_STATUS_CONNECTING);
                        break;

                    case BluetoothGatt.STATE_CONNECTED:
                        conn.ConnStatus(CommConnection.CONN_STATUS_CONNECTED);
                        // Defers onLegacyConnect to the default task pool through
                        // DelayedConnectTask.
                        conn.ConnStamps();

                        TaskPool.DefTaskPool().PushTask(new DelayedConnectTask(this));
                        break;

                    case BluetoothGatt.STATE_DISCONNECTING:
                        conn.ConnStatus(CommConnection.CONN_STATUS_DISCONNECTING);
                        break;

                    case BluetoothGatt.STATE_DISCONNECTED:
                        conn.ConnStatus(CommConnection.CONN_STATUS_DISCONNECTED);
                        // Every disconnect also closes the GATT handle.
                        conn.closeGatt();
                        break;

                    default:
                        break;

                }
            }
        } else
            handleGattError(status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // On failure, handleGattError counts the error, and because it returns true the same
        // characteristic is read again.
        if(status == BluetoothGatt.GATT_SUCCESS) {
            switch (conn.chipType) {
                case TI:
                    // For a TI read, the chunk number is indexOf minus 4, so the characteristic at
                    // index 6 gives chunk 2. The flag passed is false for every read.
                    conn.transfer.handleChunk(conn.indexOf(characteristic) - 4, false);
                    break;

                default:
                    break;
            }
        } else if(handleGattError(status))
            gatt.readCharacteristic(characteristic);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // On failure, the error is counted and the same characteristic is written again.
        if(status == BluetoothGatt.GATT_SUCCESS) {
            switch (conn.chipType) {
                case TI: {
                    int index = conn.indexOf(characteristic);
                    // A completed TI write advances the transfer by the characteristic's index,
                    // except at index 8, which does not advance.
                    if (index != 8)
                        conn.transfer.advance(index - 0);
                    break;
                }
                case CSR:
                    // A completed CSR write passes -1 to advance, whichever characteristic it was.
                    conn.transfer.advance(-1);
                    break;

                default: break;
            }
        } else if(handleGattError(status))
            gatt.writeCharacteristic(characteristic);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        switch (conn.chipType) {
            // TI chunks are handled only in onCharacteristicRead.
            case TI:

                break;

            case CSR: {
                byte[] array = characteristic.getValue();
                // Values shorter than 2 bytes are ignored.
                if (array != null && array.length >= 2) {
                    int val = array[0] & 0x00ff;
                    // The first byte is the header, and any value from 0xE0 up passes because the
                    // 0xF0 test implies the 0xE0 one. The low nibble is the chunk number, and a
                    // high nibble of 0xF sets the flag. For example, 0xF3 gives chunk 3 with true,
                    // and 0xE5 gives chunk 5 with false.
                    if((val & 0xf0) == 0xf0 || (val & 0xe0) == 0xe0)
                        conn.transfer.handleChunk(val & 0xf, (val & 0xf0) == 0xf0);
                }
                break; }

            default:
                break;
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {

    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed discovery marks INIT_FAILED and counts toward the tenth-error close.
        if(status != BluetoothGatt.GATT_SUCCESS) {
            conn.ConnStatus(CommConnection.CONN_STATUS_INIT_FAILED);
            handleGattError(status);
        }
        else if(conn.ConnStatus() == CommConnection.CONN_STATUS_INIT_FAILED || conn.ConnStatus() == CommConnection.CONN_STATUS_NOT_INIT) {
            // Results are acted on only while the connection is uninitialised. The shared flag
            // carries the lookup's result to the retry and fallback tasks.
            final AtomicBoolean gattServicesDiscovered = new AtomicBoolean(false);
            Runnable batchRead = new ServiceLookupTask(this, gatt, gattServicesDiscovered);
            Runnable sendConnectionSuccess = new ServiceFallbackTask(this, gattServicesDiscovered, gatt);

            // The first lookup runs inline in this callback. If it fails, RetryDiscoveryTask tries
            // again on the default pool and then once more on the main thread, after which
            // ServiceFallbackTask either connects or gives up.
            batchRead.run();
            if(!gattServicesDiscovered.get())
                TaskPool.DefTaskPool().PushTask(new RetryDiscoveryTask(this, gattServicesDiscovered, batchRead, sendConnectionSuccess));
            else
                sendConnectionSuccess.run();
        }
    }
}
