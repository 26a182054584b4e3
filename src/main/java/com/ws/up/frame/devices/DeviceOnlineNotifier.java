/*
 * Callback2 adapter that reports its stored device to one IdManager.DeviceListener through
 * onAdded; call casts its Object argument to that listener type, so any other object throws
 * ClassCastException.
 */
package com.ws.up.frame.devices;

import com.ws.utils.CallbackHolder;

class DeviceOnlineNotifier implements CallbackHolder.Callback2 {

    final IdManager manager;
    final BaseDevice device;

    DeviceOnlineNotifier(IdManager manager, BaseDevice device) {
        this.manager = manager;
        this.device = device;
    }

    public void notifyOnline(IdManager.DeviceListener listener) {
        listener.onAdded(device);
    }

    @Override
    public void call(Object listener) {
        notifyOnline((IdManager.DeviceListener) listener);
    }

}
