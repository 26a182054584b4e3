package com.ws.up.ui.frags.scene;

import com.ws.up.frame.CoreData;

/**
 * Loads the timer list off the UI thread's current work: the controller's nodes and the devices'
 * timer configurations are read by rebuildList, which postRefresh runs on the UI thread.
 */
class LoadTimersTask implements Runnable {
    final TimerFragment owner;

    LoadTimersTask(TimerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (CoreData.timerController != null)
            owner.postRefresh();
    }
}
