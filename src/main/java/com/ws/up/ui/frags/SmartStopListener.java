/*
 * Wi-Fi panel stop-button listener that forwards clicks to onStopClick, which also closes the
 * panel. create is the only way to build one and returns a new instance on each call.
 */
package com.ws.up.ui.frags;

import android.view.View;

final class SmartStopListener implements View.OnClickListener
{
    private final BulbSelectFragment owner;
    
    private SmartStopListener(BulbSelectFragment owner) 
    {
        this.owner = owner;
    }
    
    public static final View.OnClickListener create(BulbSelectFragment owner) { 
        return new SmartStopListener(owner); 
    }
    
    @Override
    public void onClick(View v) {
        owner.onStopClick(v);
    }
    
}
