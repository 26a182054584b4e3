/*
 * Turns the state number passed to onStateEntered into a device action: 0 reconnects, 1 runs
 * syncTertiary and 2 runs refreshPhoneSync; any other number does nothing.
 */
package com.ws.up.frame.devices;

import com.ws.up.base.comm.CommConnection;
import com.ws.up.frame.CoreData;

class DeviceStateHandler extends IdStatMachine.StateListener
{
    final BaseDevice device;

    DeviceStateHandler( BaseDevice device)
    {
        this.device = device;
    }

    @Override
    public void onStateEntered( int state)
    {
        CommConnection connection;

        switch (state)
        {
        case 0:
            // reconnect
            connection = CoreData.getInstance().connManager.getConnection( device.getPrimaryAddr());

            // With no connection for the primary address nothing happens. If the link is already
            // up, or comes up during Conn, the inited flag is cleared. A link still down after
            // Conn leaves the flag as it was.
            if (connection != null)
            {
                if( connection.ConnStatus() == CommConnection.CONN_STATUS_CONNECTED)
                {
                    device.idMachine.setInitedFlag( false);
                }
                else
                {
                    connection.Conn();

                    if( connection.ConnStatus() == CommConnection.CONN_STATUS_CONNECTED)
                    {
                        device.idMachine.setInitedFlag( false);
                    }
                }
            }

            break;

        case 1:
            device.syncTertiary();
            break;

        case 2:
            device.refreshPhoneSync();
            break;
        }
    }
}
