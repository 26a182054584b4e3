/*
 * Add-timer result callback that ties a day/night switch listener to the switch, position and
 * group item of one change, then passes the raw result code to the listener's onEnableResult.
 * SocketTimerEnableCallback has the same fields but calls onSwitchResult instead, so choose
 * between the two by the handler wanted, not by name.
 */
package com.ws.up.socket;

import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.socket.SocketTimerListActivity.TimerListAdapter;
import com.ws.up.ui.view.SimpleSwitch;

final class SocketTimerDisableCallback implements TimerController.AddTimerTask.TimerTaskCallback {

    private final TimerListAdapter.DayNightSwitchListener callback;

    private final SimpleSwitch switchView;

    /**
     * Passed through unchanged so the listener knows which switch state this change started from.
     */
    private final int position;

    private final GroupCtrlItem item;

    private SocketTimerDisableCallback(final TimerListAdapter.DayNightSwitchListener callback,
                                       final SimpleSwitch switchView,
                                       final int position,
                                       final GroupCtrlItem item) {
        this.callback = callback;
        this.switchView = switchView;
        this.position = position;
        this.item = item;
    }

    public static TimerController.AddTimerTask.TimerTaskCallback create(final TimerListAdapter.DayNightSwitchListener callback, final SimpleSwitch switchView, final int position, final GroupCtrlItem item) {
        return new SocketTimerDisableCallback(callback, switchView, position, item);
    }

    @Override
    public void onResult(final int result) {
        callback.onEnableResult(switchView, position, item, result);
    }

}
