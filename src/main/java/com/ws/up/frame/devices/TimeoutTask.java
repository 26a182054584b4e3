/*
 * Expiry step for one pending request: if the entry under key is still in pendingRequests, it is
 * removed and its listener gets status 1. An entry already taken by a reply is gone, and then
 * nothing happens.
 */
package com.ws.up.frame.devices;

class TimeoutTask implements Runnable
{
    final BaseDevice device;
    final int key;

    TimeoutTask( BaseDevice device, int key)
    {
        this.device = device;
        this.key = key;
    }

    @Override
    public void run()
    {
        synchronized( device.pendingRequests)
        {
            BaseDevice.PendingRequest pending = (BaseDevice.PendingRequest) device.pendingRequests.remove( Integer.valueOf( key));

            if( (pending != null) && (pending.listener != null))
            {
                pending.listener.onSuccess( pending.request, 1);
            }
        }
    }
}
