package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.TaskPool;

/**
 * Second step of editing a timer: once the old timer is deleted from its slot (0 and 7 count as
 * success), the edited one is added and its row (position) rebound by TimerAddCallback.
 */
class SceneTimerTask implements TimerController.DeleteTimerTask.TimerNodeCallback {
    final TimerFragment owner;
    final GroupCtrlItem ctrlItem;
    final TimerController.TimerEditor timer;
    final long itemId;
    final int position;

    SceneTimerTask(TimerFragment owner, GroupCtrlItem ctrlItem, TimerController.TimerEditor timer, long itemId) {
        this.owner = owner;
        this.ctrlItem = ctrlItem;
        this.timer = timer;
        this.itemId = itemId;
        int pos = -1;
        for (int i = 0; i < owner.adapter.getCount(); i++)
            if (owner.adapter.getItem(i).itemId == itemId)
                pos = i;
        position = pos;
    }

    @Override
    public void onResult(int result, TimerController.TimerNode node) {
        if (result != 0 && result != 7) {
            UiHelper.postToastRes(R.string.alert_update_failed, false);
            return;
        }
        TimerController.AddTimerTask add = new TimerController.AddTimerTask(ctrlItem.getDevice().getId(), timer);
        add.setCallback(position < 0 ? new TimerAddCallback(owner) : new TimerAddCallback(owner, position, timer.timerId));
        TaskPool.DefTaskPool().PushTask(add);
    }
}
