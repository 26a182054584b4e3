/*
 * Lets the timer list adapter call DayNightFragment.reloadList to rebuild the list.
 */
package com.ws.up.ui.frags.scene;

class RefreshTask implements Runnable
{
    final DayNightFragment owner;

    RefreshTask(DayNightFragment host) {
        owner = host;
    }

    @Override
    public void run() {
        owner.reloadList();
    }
}
