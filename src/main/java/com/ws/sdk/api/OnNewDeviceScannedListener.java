/*
 * Receives a scanned device id and whether it counts as new.
 */
package com.ws.sdk.api;

import com.ws.up.frame.UniId;

public interface OnNewDeviceScannedListener {
    void onNewDevice(UniId id, boolean isNew);
}
