/*
 * Request callback that hands each reply packet arriving with status 0 to its device's connection
 * listener, along with the packet's own address.
 */
package com.ws.up.frame.devices;

import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.packet.OutPacket;

class DataReceiveCallback extends CommConnection.RequestCallback
{
    final BaseDevice device;

    DataReceiveCallback( BaseDevice device)
    {
        this.device = device;
    }

    @Override
    public void onSuccess( OutPacket pkt, int status)
    {
        if( (status == 0) && (pkt != null))
        {
            device.connListener.onMessage( pkt.addr, pkt);
        }
    }
}
