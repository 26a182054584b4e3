/*
 * Sends a power command for a whole group.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.frame.group.Group;

/** Switches a whole group on or off. */
class SetGroupPowerTask implements Runnable {
    final GroupSceneFragment.GroupListAdapter.PowerClickListener listener;
    final Group group;

    SetGroupPowerTask(GroupSceneFragment.GroupListAdapter.PowerClickListener listener, Group group) {
        this.listener = listener;
        this.group = group;
    }

    @Override
    public void run() {
        // The on flag is read from the listener when the task runs, while the group is fixed when
        // the task is built.
        group.sendCommand(new StandardSlave.PowerCommand(listener.on), null);
    }
}
