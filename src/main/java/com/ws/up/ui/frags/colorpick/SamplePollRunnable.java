/*
 * Periodic tick from the task pool that hops onto the UI thread, because the click it triggers
 * touches views.
 */
package com.ws.up.ui.frags.colorpick;

class SamplePollRunnable implements Runnable{

    final CameraSampleFragment owner;
    
    SamplePollRunnable(CameraSampleFragment owner){
        this.owner=owner;
    }
    
    @Override
    public void run() {
        owner.getActivity().runOnUiThread(new SampleUiRunnable(this));
    }
}
