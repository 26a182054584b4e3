/*
 * Runnable whose only job, when run, is to call syncAll on its device.
 */
package com.ws.up.frame.devices;

class DeviceUpdateTask implements Runnable
{
    final BaseDevice device;

    DeviceUpdateTask( BaseDevice device)
    {
        this.device = device;
    }

    @Override
    public void run()
    {
        device.syncAll();
    }
}
