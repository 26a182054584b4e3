/*
 * Inverts the slave's phoneSync enabled flag; it runs on the task pool when the lock button is
 * pressed.
 */
package com.ws.up.ui.frags;

class LockToggleRunnable implements Runnable{

    final SlaveCardListener host;
    
    LockToggleRunnable(SlaveCardListener host){
        this.host=host;
    }
    
    @Override
    public void run() {
        host.slave.phoneSync.setEnabled(!host.slave.phoneSync.isEnabled());
    }
}
