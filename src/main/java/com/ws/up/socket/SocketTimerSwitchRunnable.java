/*
 * Runnable binding a day/night switch listener to one SimpleSwitch; running it calls the
 * listener's toggleAndWait with that switch, so the call can be handed to a task pool or handler
 * instead of running in place.
 */
package com.ws.up.socket;

import com.ws.up.socket.SocketTimerListActivity.TimerListAdapter;
import com.ws.up.ui.view.SimpleSwitch;

final class SocketTimerSwitchRunnable implements Runnable {

    private final TimerListAdapter.DayNightSwitchListener callback;

    private final SimpleSwitch switchView;

    private SocketTimerSwitchRunnable(final TimerListAdapter.DayNightSwitchListener callback, final SimpleSwitch switchView) {
        this.callback = callback;
        this.switchView = switchView;
    }

    public static Runnable create(final TimerListAdapter.DayNightSwitchListener callback, final SimpleSwitch switchView) {
        return new SocketTimerSwitchRunnable(callback, switchView);
    }

    @Override
    public void run() {
        callback.toggleAndWait(switchView);
    }

}
