package com.ws.up.frame.group;

import com.ws.up.frame.devices.IdManager;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the groups by id. Group 0 is the default group (the devices the screens control), group 1
 * holds every known device; both always exist. New devices join both (see GroupManagerListener).
 */
public class GroupManager implements ISaveRestore {
    private static GroupManager instance;

    /** Group by Integer id. */
    final Map groups = Collections.synchronizedMap(new HashMap());

    public final IdManager.DeviceListener idListener = new GroupManagerListener(this);

    private GroupManager() {
        groups.put(0, new Group(0, "DefaultGroup"));
        groups.put(1, new Group(1, "AllDevices"));
    }

    public static synchronized GroupManager getInstance() {
        if (instance == null)
            instance = new GroupManager();
        return instance;
    }

    public Group getGroup(int id) {
        return (Group) groups.get(id);
    }

    /** stores the group under its id, replacing one with the same id. */
    public void putGroup(Group group) {
        if (group != null)
            groups.put(group.getGroupId(), group);
    }

    /** removes a group the user made; groups 0 and 1 stay. */
    public Group removeGroup(int id) {
        return id < 2 ? null : (Group) groups.remove(id);
    }

    /** the lowest free id from 0x1000000, where GroupSceneFragment's user groups start. */
    public synchronized int nextGroupId() {
        int id = 16777216;
        while (groups.containsKey(id))
            id++;
        return id;
    }

    /** ids of the groups the user made, in order. */
    public List<Integer> getGroupIds() {
        List<Integer> ids = new ArrayList<Integer>();
        synchronized (groups) {
            for (Object k : groups.keySet())
                if ((Integer) k >= 2)
                    ids.add((Integer) k);
        }
        Collections.sort(ids);
        return ids;
    }

    @Override
    public void saveTo(Map map) {
        List<Integer> ids = new ArrayList<Integer>(getGroupIds());
        ids.add(0, 1);
        ids.add(0, 0);
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
            ISRUtil.saveObject(getGroup(id), "group" + id, map);
        }
        ISRUtil.save(sb.toString(), "groupIds", map);
    }

    @Override
    public Object restoreFrom(Map map) {
        Object v = map == null ? null : map.get("groupIds");
        if (v instanceof String && !((String) v).isEmpty()) {
            for (String s : ((String) v).split(",")) {
                int id = Integer.parseInt(s.trim());
                Group g = getGroup(id);
                if (g == null)
                    g = new Group(id, "Group" + id);
                ISRUtil.restoreObject(g, "group" + id, map);
                groups.put(id, g);
            }
        }
        return this;
    }
}
