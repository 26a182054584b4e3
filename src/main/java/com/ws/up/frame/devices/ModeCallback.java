/*
 * Handles a mode reply for a PhoneSync holder, recording success or failure in the device's sync
 * slot 4.
 */
package com.ws.up.frame.devices;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.msg.Message.ModeMessage;

class ModeCallback extends BaseDevice.ResultListener
{
    final BaseDevice.PhoneSync holder;

    ModeCallback( BaseDevice.PhoneSync holder)
    {
        this.holder = holder;
    }

    @Override
    public void onResult( Message2 ignored, ByteCursor cursor, int status)
    {
        if( status == 0)
        {
            ModeMessage.Reply reply = new ModeMessage.Reply();
            ModeMessage.Reply reqReply = reply;

            reqReply.decode( cursor);
            // Mode 1 sets pending, and the auth request flag mirrors it, so any other mode value
            // clears both.
            holder.pending = reqReply.mode == 1;
            holder.device.idMachine.setAuthReq( holder.pending);
            holder.device.syncStamps[ 4].markSuccess();
        }
        else
        {
            holder.device.syncStamps[ 4].markFailure();
        }
    }
}
