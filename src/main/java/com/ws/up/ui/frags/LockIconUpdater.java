/*
 * Sets the card's icon to locked or unlocked from the slave's current lock state; it touches a
 * view, so it runs on the UI thread.
 */
package com.ws.up.ui.frags;

import com.ws.up.R;

class LockIconUpdater implements Runnable {

    final SlaveCardListener owner;

    LockIconUpdater(SlaveCardListener o){
        this.owner = o;
    }

    @Override
    public void run() {
        owner.image.setImageResource(
                (owner.slave.lockState.isLocked())?R.drawable.icon_lock_on:R.drawable.icon_lock_off);
    }
}
