/*
 * Handles the reply to a join request. A status-0 reply whose decoded id is valid updates the
 * protocol version, marks sync slot 5 successful and clears the auth request. When that id differs
 * from the device's, the device is re-keyed through IdManager.replaceId. Every other outcome marks
 * slot 5 failed.
 */
package com.ws.up.frame.devices;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.frame.CoreData;
import com.ws.up.base.msg.Message.JoinReply;
import com.ws.up.base.msg.Message.Message2;

class JoinResponseCallback extends BaseDevice.ResultListener
{
    final BaseDevice device;

    JoinResponseCallback( BaseDevice device)
    {
        this.device = device;
    }

    @Override
    public void onResult( Message2 ignored, ByteCursor cursor, int status)
    {
        if( status == 0)
        {
            JoinReply reply = new JoinReply();
            JoinReply reqReply = reply;

            reqReply.setProtVer( device.getProtVer());
            reqReply.decode( cursor);

            if( reqReply.id.isValid())
            {
                device.config.protVer = BaseDevice.toProtVer( reqReply.version);
                device.syncStamps[ 5].markSuccess();
                device.idMachine.setAuthReq( false);

                if( !reqReply.id.equals( device.getId()))
                {
                    // replace the id
                    CoreData.getInstance().idManager.replaceId( device, reqReply.id);
                }

                return;
            }

            // A decoded but invalid id triggers an id status request before the failure is
            // recorded.
            device.requestIdStatus();
        }

        device.syncStamps[ 5].markFailure();
    }
}
