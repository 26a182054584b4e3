/*
 * Callback2 adapter that reports its stored device to one IdManager.DeviceListener through
 * onRemoved; call casts its Object argument to that listener type, so any other object throws
 * ClassCastException.
 */
package com.ws.up.frame.devices;

import com.ws.utils.CallbackHolder;

class DeviceOfflineNotifier implements CallbackHolder.Callback2 {

    final IdManager manager;
    final BaseDevice device;

    DeviceOfflineNotifier(IdManager manager, BaseDevice device) {
        this.manager = manager;
        this.device = device;
    }

    public void notifyOffline(IdManager.DeviceListener listener) {
        listener.onRemoved(device);
    }

    @Override
    public void call(Object listener) {
        notifyOffline((IdManager.DeviceListener) listener);
    }

}
