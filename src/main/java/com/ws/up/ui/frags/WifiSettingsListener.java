/*
 * Listener for the tips dialog's set-it button that forwards to onWifiSettingsClick, which opens
 * the Wi-Fi panel by clicking its row. create returns a new instance on each call.
 */
package com.ws.up.ui.frags;

import android.content.DialogInterface;

final class WifiSettingsListener implements DialogInterface.OnClickListener
{
    private final BulbSelectFragment owner;
    
    private WifiSettingsListener(BulbSelectFragment owner) 
    {
        this.owner = owner;
    }
    
    public static final DialogInterface.OnClickListener create(BulbSelectFragment owner) { 
        return new WifiSettingsListener(owner); 
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onWifiSettingsClick(dialog, which);
    }
}
