/*
 * Connection listener for one device. A connect schedules a full resync, and a disconnect resets
 * the device's sync timers. Each incoming packet is decoded for its sequence number and matched
 * against the device's pendingRequests map. The match is removed under the map's lock, which
 * TimeoutTask also takes, so whichever of the reply or the timeout removes the entry first is the
 * one that answers it.
 */
package com.ws.up.frame.devices;

import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.packet.OutPacket;
import com.ws.utils.SeekStopListener;
import com.ws.utils.TaskPool;

class DeviceConnListener extends CommConnection.ConnectionListener2
{
    final BaseDevice device;

    DeviceConnListener( BaseDevice device)
    {
        this.device = device;
    }

    @Override
    public void onStatusChanged( CommAddr addr, int connStatus, int rssi)
    {
        switch (connStatus)
        {
        case CommConnection.CONN_STATUS_CONNECTED:
            TaskPool.DefTaskPool().PushTask(
                    new ReconnectTask( this), 1000L);

            break;

        case CommConnection.CONN_STATUS_DISCONNECTED:
            device.resetSyncTimers();

            break;
        }
    }

    @Override
    public void onMessage( CommAddr addr, OutPacket pkt)
    {
        if( (pkt != null) && (pkt.length > 0))
        {
            Message2 reqReply = new Message2();

            reqReply.setProtVer( device.getProtVer());

            ByteCursor reply = pkt.getCursor();

            // The first read is given no target, so what it reads is not kept; the second decodes
            // the reply header, including seq, into reqReply.
            reply.readMessage( (Message) null);

            reply.readMessage( reqReply);

            BaseDevice.PendingRequest request;

            synchronized (device.pendingRequests)
            {
                request = (BaseDevice.PendingRequest) device.pendingRequests.remove( Integer.valueOf( SeekStopListener.toKey( reqReply.seq)));
            }

            if( request != null)
            {
                request.request = pkt;

                if( request.listener != null)
                {
                    request.listener.onSuccess( request.request, 0);
                }
            }
        }
    }
}
