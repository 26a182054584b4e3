/*
 * Adapts a raw request callback to a ResultListener. A status-0 packet is parsed into a header and
 * passed on with status 0 only if the device judges it sequential to the sent request. A failed
 * send or an unmatched reply reaches the listener as status 3 with null arguments.
 */
package com.ws.up.frame.devices;

import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.packet.OutPacket;

class ReplyMatchCallback extends CommConnection.RequestCallback
{
    final BaseDevice device;
    final int status;
    final Message2 request;
    final BaseDevice.ResultListener callback;

    ReplyMatchCallback( BaseDevice device, int status, Message2 request, BaseDevice.ResultListener callback)
    {
        this.device = device;
        this.status = status;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess( OutPacket out, int status)
    {
        if( status == 0)
        {
            // only pass on a reply that belongs to the request
            ByteCursor reply = out.getCursor();
            Message2 reqReply = device.buildRequest( reply);

            if( device.isSequential( request, reqReply))
            {
                callback.onResult( reqReply, reply, 0);

                return;
            }
        }

        callback.onResult( null, null, 3);
    }
}
