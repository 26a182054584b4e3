/*
 * Click listener for the Wi-Fi row that opens or closes the smart-connect panel through
 * toggleWifiPanel. It keeps the inflater from onCreateView so the panel can be inflated later.
 * onStopClick and onWifiSettingsClick also reach it by clicking the row from code.
 */
package com.ws.up.ui.frags;

import android.view.LayoutInflater;
import android.view.View;

final class WifiPanelListener implements View.OnClickListener
{
    private final LayoutInflater inflater;
    private final BulbSelectFragment owner;
    
    private WifiPanelListener(BulbSelectFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
    }
    
    public static final View.OnClickListener create(BulbSelectFragment owner, LayoutInflater inflater) { 
        return new WifiPanelListener(owner, inflater); 
    }
    
    @Override
    public void onClick(View v) {
        owner.toggleWifiPanel(inflater, v);
    }
    
}
