/*
 * Callback2 adapter that reports its stored device to one IdManager.DeviceListener through
 * onAdded, the same listener method the online notifier calls; call casts its Object argument, so
 * non-listeners throw ClassCastException.
 */
package com.ws.up.frame.devices;

import com.ws.utils.CallbackHolder;

class DeviceRegisteredNotifier implements CallbackHolder.Callback2 {

    final IdManager manager;
    final BaseDevice device;

    DeviceRegisteredNotifier(IdManager manager, BaseDevice device) {
        this.manager = manager;
        this.device = device;
    }

    public void notifyRegistered(IdManager.DeviceListener listener) {
        listener.onAdded(device);
    }

    @Override
    public void call(Object listener) {
        notifyRegistered((IdManager.DeviceListener) listener);
    }

}
