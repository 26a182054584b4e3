/*
 * Handles a status reply: when it arrives with status 0 and decodes to a valid id, sync slot 5 is
 * marked successful and the device sends its info. Unlike the join reply, no failure is recorded
 * otherwise.
 */
package com.ws.up.frame.devices;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.CompleteMessage;
import com.ws.up.base.msg.Message.Message2;

class StatusResponseCallback extends BaseDevice.ResultListener
{
    final BaseDevice device;

    StatusResponseCallback( BaseDevice device)
    {
        this.device = device;
    }

    @Override
    public void onResult( Message2 ignored, ByteCursor cursor, int status)
    {
        if( status == 0)
        {
            CompleteMessage reply = new CompleteMessage();
            CompleteMessage reqReply = reply;

            reqReply.setProtVer( device.getProtVer());
            reqReply.decode( cursor);

            if( reqReply.id.isValid())
            {
                device.syncStamps[ 5].markSuccess();
                device.sendDeviceInfo();
            }
        }
    }
}
