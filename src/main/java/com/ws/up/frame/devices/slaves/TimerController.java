package com.ws.up.frame.devices.slaves;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The timers the user made, by id (TimerNode), over the device timers of TimerManager: adding a
 * timer writes it into a free slot of the device, deleting frees the slot.
 */
public class TimerController implements ISaveRestore {

    /** type of a timer: 0 countdown (time = seconds from now), 1 alarm (time = seconds of the day). */
    public static final int TYPE_COUNTDOWN = 0, TYPE_ALARM = 1;

    /** TimerNode by Long id. */
    public final Map nodes = java.util.Collections.synchronizedMap(new HashMap());

    private static long lastId = 0;

    static synchronized long nextId() {
        long id = System.currentTimeMillis();
        if (id <= lastId)
            id = lastId + 1;
        return lastId = id;
    }

    /** A stored timer. */
    public static class TimerNode implements ISaveRestore {
        public long id;
        public UniId devId = new UniId(0L);
        public int type;
        public boolean enabled = true;
        public String name = "";
        public String timeStr = "";
        public long time;
        public byte repeatPattern;
        public long invokeUtc;
        /** the command: value of a plug (ValueItem) or a built-in action id. */
        public int actionType;
        public long actionValue;
        /** slot of the timer on the device. */
        public int position = -1;

        @Override
        public void saveTo(Map m) {
            ISRUtil.save(id, "id", m);
            ISRUtil.save(devId, "devId", m);
            ISRUtil.save(type, "type", m);
            ISRUtil.save(enabled, "enabled", m);
            ISRUtil.save(name, "name", m);
            ISRUtil.save(timeStr, "timeStr", m);
            ISRUtil.save(time, "time", m);
            ISRUtil.save((int) repeatPattern, "repeat", m);
            ISRUtil.save(invokeUtc, "invokeUtc", m);
            ISRUtil.save(actionType, "actionType", m);
            ISRUtil.save(actionValue, "actionValue", m);
            ISRUtil.save(position, "position", m);
        }

        @Override
        public Object restoreFrom(Map m) {
            id = ISRUtil.read(id, "id", m);
            ISRUtil.restore(devId, "devId", m);
            type = ISRUtil.read(type, "type", m);
            enabled = ISRUtil.read(enabled, "enabled", m);
            name = ISRUtil.restoreValue(name, "name", m);
            timeStr = ISRUtil.restoreValue(timeStr, "timeStr", m);
            time = ISRUtil.read(time, "time", m);
            repeatPattern = (byte) ISRUtil.read((int) repeatPattern, "repeat", m);
            invokeUtc = ISRUtil.read(invokeUtc, "invokeUtc", m);
            actionType = ISRUtil.read(actionType, "actionType", m);
            actionValue = ISRUtil.read(actionValue, "actionValue", m);
            position = ISRUtil.read(position, "position", m);
            return this;
        }

        @Override
        public String toString() {
            return "TimerNode{id=" + id + ", dev=" + devId + ", type=" + type + ", time=" + time + ", slot=" + position
                    + ", enabled=" + enabled + "}";
        }
    }

    /** What the user edits; fromNode/toNode copy to and from a TimerNode. */
    public static class TimerEditor {
        public long id = 0;
        public UniId devId;
        public String deviceName = "";
        public int type;
        public boolean enabled = true;
        public String name = "";
        public String timeStr = "";
        public long time;
        public byte repeatPattern;
        public long invokeUtc;
        public int actionType;
        public long actionValue;
        public int position = -1;

        public TimerEditor() {
        }

        public TimerEditor fromNode(TimerNode n) {
            if (n != null) {
                id = n.id;
                devId = n.devId;
                type = n.type;
                enabled = n.enabled;
                name = n.name;
                timeStr = n.timeStr;
                time = n.time;
                repeatPattern = n.repeatPattern;
                invokeUtc = n.invokeUtc;
                actionType = n.actionType;
                actionValue = n.actionValue;
                position = n.position;
            }
            return this;
        }

        public TimerNode toNode() {
            TimerNode n = new TimerNode();
            n.id = id != 0 ? id : nextId();
            n.devId = devId;
            n.type = type;
            n.enabled = enabled;
            n.name = name;
            n.timeStr = timeStr;
            n.time = time;
            n.repeatPattern = repeatPattern;
            n.invokeUtc = invokeUtc;
            n.actionType = actionType;
            n.actionValue = actionValue;
            n.position = position;
            return n;
        }

        /** the device timer item for this timer in the given slot. */
        TimerManager.DeviceInvokedTimerItemConfig toItem(int slot) {
            TimerManager.DeviceInvokedTimerItemConfig item = new TimerManager.DeviceInvokedTimerItemConfig(slot);
            item.isEnabled = enabled;
            item.setTitleAndDesc(name, timeStr);
            item.action = new TimerManager.DeviceTimerInvokedAction.Value(
                    new StandardSlave.ValueItem(StandardSlave.Item.Kind.CommValue, actionValue));
            if (type == TYPE_COUNTDOWN) {
                item.setRepeatWeekdays((byte) 0);
                item.setDelay(time * 1000L);
            } else {
                item.setRepeatWeekdays(repeatPattern);
                item.setTimeFromLocal((int) (time / 3600), (int) (time % 3600 / 60), (int) (time % 60));
            }
            return item;
        }
    }

    /** A job on one timer, run from the TaskPool. */
    public static abstract class NodeTask implements Runnable {
        public interface TimerNodeCallback {
            void onResult(int status, TimerNode node);
        }

        final UniId devId;
        final TimerEditor editor;

        NodeTask(UniId devId, TimerEditor editor) {
            this.devId = devId;
            this.editor = editor;
        }
    }

    /** Writes the edited timer into a free slot of the device and records its node. */
    public static class AddTimerTask extends NodeTask {
        public interface TimerTaskCallback {
            void onResult(int status);
        }

        private TimerTaskCallback callback;

        public AddTimerTask(UniId devId, TimerEditor editor) {
            super(devId, editor);
        }

        public void setCallback(TimerTaskCallback callback) {
            this.callback = callback;
        }

        void done(int status) {
            if (callback != null)
                callback.onResult(status);
        }

        @Override
        public void run() {
            TimerManager tm = CoreData.getInstance().timerManager;
            TimerManager.TimerConfig conf = tm.getTimerConfig(devId);
            TimerManager.DeviceInvokedTimerItemConfig free = conf == null ? null : conf.pickTimerItem();
            if (free == null) {
                done(5);
                return;
            }
            final TimerNode node = editor.toNode();
            node.devId = devId;
            node.position = free.position;
            TimerManager.DeviceInvokedTimerItemConfig item = editor.toItem(free.position);
            tm.modifyTimer(devId, item, new IOperationCallBack() {
                @Override
                public void onSucceeded() {
                    CoreData.timerController.nodes.put(node.id, node);
                    done(0);
                }

                @Override
                public void onFailed(String reason) {
                    done(3);
                }
            });
        }
    }

    /** Frees the device slot of a timer and forgets its node. */
    public static class DeleteTimerTask extends NodeTask {
        public interface TimerNodeCallback extends NodeTask.TimerNodeCallback {
        }

        private NodeTask.TimerNodeCallback callback;

        public DeleteTimerTask(UniId devId, TimerEditor editor) {
            super(devId, editor);
        }

        public void setCallback(NodeTask.TimerNodeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            final TimerNode node = (TimerNode) CoreData.timerController.nodes.remove(editor.id);
            final TimerNode n = node != null ? node : editor.toNode();
            TimerManager tm = CoreData.getInstance().timerManager;
            TimerManager.TimerConfig conf = tm.getTimerConfig(devId);
            if (conf == null || n.position < 0 || n.position >= conf.timers.size()) {
                // never written to the device: only the node goes
                if (callback != null)
                    callback.onResult(0, n);
                return;
            }
            TimerManager.DeviceInvokedTimerItemConfig item = (TimerManager.DeviceInvokedTimerItemConfig) conf.timers.get(n.position);
            tm.deleteTimer(devId, item, new IOperationCallBack() {
                @Override
                public void onSucceeded() {
                    if (callback != null)
                        callback.onResult(0, n);
                }

                @Override
                public void onFailed(String reason) {
                    if (node != null)
                        CoreData.timerController.nodes.put(node.id, node);
                    if (callback != null)
                        callback.onResult(3, n);
                }
            });
        }
    }

    /** "hh:mm" of seconds of the day, or "h:mm:ss" of a longer span. */
    public static String formatTime(long seconds) {
        if (seconds < 24 * 3600)
            return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** seconds of the day now. */
    public static long currentDayTime() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 3600L + c.get(Calendar.MINUTE) * 60L + c.get(Calendar.SECOND);
    }

    /** a new alarm starts one minute from now, on a whole minute. */
    public static long defaultTime() {
        return (currentDayTime() / 60 + 1) * 60 % (24 * 3600);
    }

    @Override
    public void saveTo(Map map) {
        Map m = new HashMap();
        synchronized (nodes) {
            for (Object o : nodes.values()) {
                TimerNode n = (TimerNode) o;
                ISRUtil.saveObject(n, String.valueOf(n.id), m);
            }
        }
        map.put("nodes", m);
    }

    @Override
    public Object restoreFrom(Map map) {
        Object v = map == null ? null : map.get("nodes");
        if (v instanceof Map) {
            for (Object k : ((Map) v).keySet()) {
                TimerNode n = new TimerNode();
                ISRUtil.restoreObject(n, (String) k, (Map) v);
                nodes.put(n.id, n);
            }
        }
        return this;
    }
}
