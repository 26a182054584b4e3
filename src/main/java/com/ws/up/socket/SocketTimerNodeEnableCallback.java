/*
 * Timer-node delete callback that ties a day/night switch listener to the switch, position and
 * group item of one change, then passes the result code and the returned timer node to the
 * listener's onDeleteResult. Unlike the add-timer callbacks, the node is forwarded too, so the
 * listener can use what the delete returned; nothing is checked or changed here.
 */
package com.ws.up.socket;

import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.socket.SocketTimerListActivity.TimerListAdapter;
import com.ws.up.ui.view.SimpleSwitch;

final class SocketTimerNodeEnableCallback implements TimerController.DeleteTimerTask.TimerNodeCallback {

    private final TimerListAdapter.DayNightSwitchListener callback;

    private final SimpleSwitch switchView;

    /**
     * Passed through unchanged so the listener knows which switch state this change started from.
     */
    private final int position;

    private final GroupCtrlItem item;

    private SocketTimerNodeEnableCallback(final TimerListAdapter.DayNightSwitchListener callback,
                                          final SimpleSwitch switchView,
                                          final int position, final GroupCtrlItem item) {
        this.callback = callback;
        this.switchView = switchView;
        this.position = position;
        this.item = item;
    }

    public static TimerController.DeleteTimerTask.TimerNodeCallback create(final TimerListAdapter.DayNightSwitchListener callback, final SimpleSwitch switchView, final int position, final GroupCtrlItem item) {
        return new SocketTimerNodeEnableCallback(callback, switchView, position, item);
    }

    @Override
    public void onResult(final int result, final TimerController.TimerNode timerNode) {
        callback.onDeleteResult(switchView, position, item, result, timerNode);
    }

}
