/*
 * Runnable queued by DeviceConnListener after a connect; running it calls syncAll on that
 * listener's device.
 */
package com.ws.up.frame.devices;

class ReconnectTask implements Runnable
{
    final DeviceConnListener owner;

    ReconnectTask( DeviceConnListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.device.syncAll();
    }
}
