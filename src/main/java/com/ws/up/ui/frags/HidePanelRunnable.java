/*
 * Hides the host card's details panel; it is posted after the fade-out starts so the panel leaves
 * the layout only after fading.
 */
package com.ws.up.ui.frags;

import android.view.View;

class HidePanelRunnable implements Runnable{

    final SlaveCardListener host;
    
    HidePanelRunnable(SlaveCardListener host){
        this.host=host;
    }
    
    @Override
    public void run() {
        host.panel.setVisibility(View.GONE);
    }
}
