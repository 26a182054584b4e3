/*
 * Applies the hue chosen on a group's row to that group, as a full-saturation, full-brightness
 * colour.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.frame.group.Group;
import com.ws.utils.Util;

/** Sends the hue picked on a group's row (angle 0..360) to that group. */
class ScheduleUpdateTask implements Runnable {
    final GroupSceneFragment.GroupListAdapter.HueTouchListener listener;

    ScheduleUpdateTask(GroupSceneFragment.GroupListAdapter.HueTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The item and angle are read when the task runs, not when it is built, so the latest
        // touch is used.
        GroupSceneFragment.GroupItem item = listener.item;
        Group group = item == null ? null : CoreData.getInstance().groupManager.getGroup(item.groupId);
        // The angle maps onto 0..1, so 90 gives hue 0.25; a null item or an unknown group id sends
        // nothing.
        if (group != null)
            group.applyColor(new StandardSlave.RGBCWContext(new Util.UIColor(listener.angle / 360.0, 1, 1)), null);
    }
}
