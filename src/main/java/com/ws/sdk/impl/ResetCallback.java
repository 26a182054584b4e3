/*
 * Maps the device's numeric reset status onto IOperationCallBack: 0 is success, any other value is
 * a failure, and a null callback drops the result.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.frame.devices.BaseDevice;

class ResetCallback extends BaseDevice.StatusCallback {
    final DeviceManagerImpl manager;
    final IOperationCallBack callback;

    ResetCallback(DeviceManagerImpl manager, IOperationCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onStatus(int result) {
        boolean isSuccessful = result == 0 ? true : false;
        if (callback != null) {
            if (isSuccessful) {
                callback.onSucceeded();
            } else {
                callback.onFailed("Device process failed");
            }
        }
    }
}
