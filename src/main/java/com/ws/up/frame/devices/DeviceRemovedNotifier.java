/*
 * Dispatch wrapper built by IdManager.removeDevice: for a listener handed to notifyRemoved, it
 * calls onRemoved with the device just taken out of the registry.
 */
package com.ws.up.frame.devices;

import com.ws.utils.CallbackHolder;

//--------------------------------------------------------------------
class DeviceRemovedNotifier implements CallbackHolder.Callback2<IdManager.DeviceListener>
{
    final IdManager manager;
    final BaseDevice device;

    DeviceRemovedNotifier( IdManager manager, BaseDevice device)
    {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void notifyRemoved( IdManager.DeviceListener listener)
    {
        listener.onRemoved( device);
    }
}
//--------------------------------------------------------------------
