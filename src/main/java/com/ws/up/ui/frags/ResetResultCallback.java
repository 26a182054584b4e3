/*
 * Receives the status of a reset request and posts a toast naming the slave, reporting success
 * when the status is 0 and failure for any other value.
 */
package com.ws.up.ui.frags;

import com.ws.up.R;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.ui.config.UiHelper;

class ResetResultCallback extends BaseDevice.StatusCallback{
    
    final ResetRunnable host;
    
    ResetResultCallback(ResetRunnable host){
        this.host=host;
    }
    
    @Override
    public void onStatus(int status){
        boolean succ=(status==0);                
        UiHelper.postToast(UiHelper.getString(R.string.reset)+" "+host.host.slave.getName()+" "+UiHelper.getString(succ?R.string.succ:R.string.failed),true);
    }
}
