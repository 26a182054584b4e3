/*
 * Wraps a framework Group as an IGroup: membership edits go straight to the wrapped Group, and
 * getDevList reads ids from a copy of its items.
 */
package com.ws.sdk.impl;

import com.ws.sdk.api.IGroup;
import com.ws.up.frame.UniId;
import com.ws.up.frame.group.Group;
import com.ws.up.frame.group.GroupCtrlItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The group, which holds information about how chosen devices behave in group.
 * <p>
 * Used to set to {@code DeviceManager}.
 * @see DeviceManagerImpl#getGroupController(IGroup)
 */
public class GroupImpl implements IGroup {
    /**
     * The constructor overwrites this, so the wrapped Group is the one passed in.
     */
    private Group group = new Group();

    public GroupImpl(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return this.group;
    }

    @Override
    public void addDevId(UniId devId) {
        this.group.addItem(new GroupCtrlItem(devId));
    }

    @Override
    public void removeDevId(UniId devId) {
        this.group.removeItem(devId);
    }

    @Override
    public void clearAll() {
        this.group.clear();
    }

    @Override
    public List getDevList() {
        // The result is a new list built from a copy, so callers can change it without touching
        // the group.
        ArrayList<GroupCtrlItem> groupCtrlItems = this.group.copyItems();
        List<UniId> ids = new ArrayList<>();
        for (GroupCtrlItem ctrlItem : groupCtrlItems) {
            ids.add(ctrlItem.getId());
        }
        return ids;
    }
}
