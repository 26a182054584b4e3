/*
 * Handles the result of deleting a timer node from a normal switch and the re-add that may follow.
 * On result 0 or 7 with the listener's item enabled, the item is marked disabled, the returned
 * node is stored in the controller's node map, a delete-success toast is posted and the switch
 * moves to state 3. On 0 or 7 with the item disabled, an AddTimerTask is queued whose result
 * returns through SocketTimerToggleFollowUp into applyResult. Any other result posts a failure
 * toast picked by the enabled flag and resets the switch.
 */
package com.ws.up.socket;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.socket.SocketTimerListActivity.TimerListAdapter;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;
import com.ws.utils.TaskPool;

class SocketTimerToggleCallback implements TimerController.DeleteTimerTask.TimerNodeCallback {

    final TimerListAdapter.NormalSwitchListener owner;

    final SimpleSwitch switchView;

    final GroupCtrlItem item;

    final int position;

    SocketTimerToggleCallback(final TimerListAdapter.NormalSwitchListener owner,
                              final SimpleSwitch switchView,
                              final GroupCtrlItem item,
                              final int position) {
        this.owner = owner;
        this.switchView = switchView;
        this.item = item;
        this.position = position;
    }

    /**
     * Receives the add result from SocketTimerToggleFollowUp; only 0 is handled, so any other code
     * changes nothing here, while the delete path also accepts 7.
     */
    final void applyResult(final SimpleSwitch view, final GroupCtrlItem item, final int result) {
        if (result == 0) {
            owner.item.enabled = true;
            UiHelper.postToastRes(R.string.alert_update_success, false);

            // The enabled flag and toast apply even with no switch; the day and night nodes are
            // marked enabled only when a view is given.
            if (view != null) {
                view.setState(1);

                final var uniId = item.getDevice().getUniId();
                final var daylight = CoreData.timerController.getDayNode(uniId);
                final var nighttime = CoreData.timerController.getNightNode(uniId);

                daylight.enabled = true;
                nighttime.enabled = true;
            }
        }
    }

    @Override
    public void onResult(final int result, final TimerController.TimerNode timerNode) {
        if (result == 0 || result == 7) {
            if (owner.item.enabled) {
                owner.item.enabled = false;

                // A null node leaves the node map untouched.
                if (timerNode != null) {
                    CoreData.timerController.nodeMap.put(timerNode.id, timerNode);
                }

                UiHelper.postToastRes(R.string.alert_delete_success, false);

                if (switchView != null) {
                    switchView.setState(3);
                }
            } else {
                // Timer was removed; re-add it with the new settings
                final var task = new TimerController.AddTimerTask(item.getId(), owner.item);

                // The follow-up carries this callback so applyResult can update owner.item and the
                // same switch once the add finishes.
                task.setCallback(SocketTimerToggleFollowUp.create(this, switchView, item));
                TaskPool.DefTaskPool().PushTask(task);
            }
        } else {
            // Enabled means the failed step was a delete, disabled means it was the update before
            // the re-add, so the toast names the matching step.
            if (owner.item.enabled) {
                UiHelper.postToastRes(R.string.alert_delete_failed, false);
            } else {
                UiHelper.postToastRes(R.string.alert_update_failed, false);
            }

            if (switchView != null) {
                // Resets the switch to the state passed in as position.
                switchView.setState(position);
            }
        }
    }

}
