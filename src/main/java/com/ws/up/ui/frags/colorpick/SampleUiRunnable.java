/*
 * Simulates a click on the add button on the UI thread, so each tick samples and sends the current
 * color.
 */
package com.ws.up.ui.frags.colorpick;

class SampleUiRunnable implements Runnable{

    final SamplePollRunnable host;
    
    SampleUiRunnable(SamplePollRunnable host){
        this.host=host;
    }
    
    @Override public void run(){
        host.owner.onClick(host.owner.addText);
    }    
}
