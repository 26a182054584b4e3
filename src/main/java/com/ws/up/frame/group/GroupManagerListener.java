package com.ws.up.frame.group;

import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.IdManager;

import java.util.Collection;

/**
 * The ID manager listener. Keeps the groups in step with added and removed devices.
 */
class GroupManagerListener extends IdManager.DeviceListener {
    final GroupManager manager;

    GroupManagerListener(GroupManager manager) {
        this.manager = manager;
    }

    /**
     * New devices join groups 1 and 0; both keys must map to a Group, or the cast of a missing
     * entry throws.
     */
    @Override
    public void onAdded(BaseDevice device) {
        // Add the new device to groups 1 and 0
        ((Group) manager.groups.get(1)).addItem(new GroupCtrlItem(device));
        ((Group) manager.groups.get(0)).addItem(new GroupCtrlItem(device));
    }

    @Override
    public void onRemoved(BaseDevice device) {
        // Every group is scanned; removeItem leaves groups without the device unchanged.
        for (Group group : (Collection<Group>) manager.groups.values())
            group.removeItem(device.getId());
    }
}
