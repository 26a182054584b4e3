package com.ws.up.frame.devices;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.Message2;

class ToggleCallback extends BaseDevice.ResultListener
{
    final BaseDevice.PhoneSync holder;
    final boolean value;

    ToggleCallback( BaseDevice.PhoneSync holder, boolean value)
    {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void onResult( Message2 ignored, ByteCursor ignored2, int status)
    {
        // On success, enabled (the lock) takes the requested value and the auth request is cleared. A
        // failure leaves both unchanged.
        if( status == 0)
        {
            holder.enabled = value;
            holder.device.idMachine.setAuthReq( false);
        }
    }
}
