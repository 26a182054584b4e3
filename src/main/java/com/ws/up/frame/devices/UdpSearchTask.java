/*
 * Runnable queued by IdManager.addDevice; when run, it starts a UDP search on the shared
 * connection manager, passing 3000 as the search argument.
 */
package com.ws.up.frame.devices;

import com.ws.sdk.api.ConnectionType;
import com.ws.up.frame.CoreData;

class UdpSearchTask implements Runnable
{
    final IdManager manager;

    UdpSearchTask( IdManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        CoreData.getInstance().connManager.search( ConnectionType.UDP, 3000);
    }
}
