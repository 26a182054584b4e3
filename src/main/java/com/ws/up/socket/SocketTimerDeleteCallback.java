/*
 * Result handler for a timer-node delete started from a day/night switch in the timer list. Result
 * 0 or 7 counts as success: the switch goes to state 3, the device's day and night nodes in
 * CoreData.timerController are marked disabled, a thread waiting on the listener's lock is woken
 * and a success toast is posted. Any other result resets the switch to the saved position, inverts
 * the listener's item enabled flag and posts a failure toast.
 */
package com.ws.up.socket;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.socket.SocketTimerListActivity.TimerListAdapter;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;

class SocketTimerDeleteCallback implements TimerController.DeleteTimerTask.TimerNodeCallback {

    final TimerListAdapter.DayNightSwitchListener callback;

    final SimpleSwitch switchView;

    final int position;

    final GroupCtrlItem item;

    SocketTimerDeleteCallback(final TimerListAdapter.DayNightSwitchListener callback,
                              final SimpleSwitch switchView,
                              final int position,
                              final GroupCtrlItem item) {
        this.callback = callback;
        this.switchView = switchView;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onResult(final int result, final TimerController.TimerNode timerNode) {
        if (result == 0 || result == 7) {
            switchView.setState(3);

            final var uniId = item.getDevice().getUniId();
            final var daylight = CoreData.timerController.getDayNode(uniId);
            final var nighttime = CoreData.timerController.getNightNode(uniId);

            daylight.enabled = false;
            nighttime.enabled = false;

            // notify requires holding the monitor, so the lock is taken first; it runs after both
            // nodes are disabled, so the woken thread sees the new state.
            synchronized (callback.lock) {
                callback.lock.notify();
            }

            UiHelper.postToastRes(R.string.alert_delete_success, false);
        } else {
            switchView.setState(position);
            // Inverts the flag once more, undoing a flip made before the delete was sent.
            callback.item.enabled = !callback.item.enabled;

            UiHelper.postToastRes(R.string.alert_delete_failed, false);
        }
    }

}
