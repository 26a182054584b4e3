/*
 * Runs on the task pool: posts a resetting toast for the slave, then sends the reset message with
 * a callback that reports the outcome in a second toast.
 */
package com.ws.up.ui.frags;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class ResetRunnable implements Runnable{
    
    final SlaveCardListener host;
    
    ResetRunnable(SlaveCardListener host){
        this.host=host;
    }
    
    @Override
    public void run() {
        UiHelper.postToast(UiHelper.getString(R.string.reseting)+" "+host.slave.getName()+"...",false);
        // Message type 12 requests a device reset
        host.slave.handleMessageType(12,new ResetResultCallback(this));
    }
}
