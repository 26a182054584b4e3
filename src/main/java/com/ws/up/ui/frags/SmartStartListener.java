/*
 * Wi-Fi panel start-button listener that forwards clicks to onStartClick. create is the only way
 * to build one and returns a new instance on each call.
 */
package com.ws.up.ui.frags;

import android.view.View;

final class SmartStartListener implements View.OnClickListener
{
    private final BulbSelectFragment owner;

    private SmartStartListener(BulbSelectFragment owner) 
    {
        this.owner = owner;
    }
    
    public static final View.OnClickListener create(BulbSelectFragment owner) { 
        return new SmartStartListener(owner); 
    }
    
    @Override
    public void onClick(View v) {
        owner.onStartClick(v);
    }

}
