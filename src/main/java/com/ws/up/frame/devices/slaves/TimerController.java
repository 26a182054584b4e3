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

    /** the same map under the name the timer screens use. */
    public final Map<Long, TimerNode> timerNodes = nodes;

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

        // ---- as the timer screens use them ----
        /** 10 the "on" (start) timer of a day/night or plug pair, 11 the "off" (end) one, 0 others. */
        public int tag;
        /** the action of a plug timer: 10 on, 11 off. */
        public int taskPoint;
        /** the device, and the value a plug timer sets. */
        public UniId uid;
        public long value;
        /** seconds of the day (alarm) or of the countdown; time as stored by the screens. */
        public long timeSeconds;
        public byte weekMask;
        public short slot = -1;
        public boolean collapsed = true;
        public boolean folded = true;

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
            ISRUtil.save(tag, "tag", m);
            ISRUtil.save(taskPoint, "taskPoint", m);
            ISRUtil.save(value, "value", m);
            ISRUtil.save(timeSeconds, "timeSeconds", m);
            ISRUtil.save((int) weekMask, "weekMask", m);
            ISRUtil.save((int) slot, "slot", m);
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
            tag = ISRUtil.read(tag, "tag", m);
            taskPoint = ISRUtil.read(taskPoint, "taskPoint", m);
            value = ISRUtil.read(value, "value", m);
            timeSeconds = ISRUtil.read(timeSeconds, "timeSeconds", m);
            weekMask = (byte) ISRUtil.read((int) weekMask, "weekMask", m);
            slot = (short) ISRUtil.read((int) slot, "slot", m);
            if (uid == null)
                uid = devId;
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

        /** the row of the timer list showing this timer (set by the list's adapter). */
        public android.view.View switchRow;

        // ---- as the timer screens use them (rows, pickers, day/night and plug timers) ----
        public android.view.View rowView;
        public android.view.View detailView;
        /** seconds of the day (alarm) or of the countdown. */
        public long timeValue;
        public String timeText = "";
        public long itemId;
        public long timerId;
        public String devName = "";
        public UniId uid;
        public UniId deviceId;
        public String desc = "";
        public String taskName = "";
        public String description = "";
        public byte repeatDays;
        public byte repeatMask;
        public short slot = -1;
        public boolean collapsed = true;
        public boolean folded = true;
        public boolean active;
        public int mode;
        public int action;
        /** end of a countdown, epoch ms. */
        public long endTime;
        public long endTimeMillis;
        /** day/night: get-up and sleep time (seconds of the day) and their fade minutes. */
        public long getUpTime, sleepTime;
        public int getUpMinutes, sleepMinutes;
        /** plug on/off pair: start and end seconds of the day, values set at each. */
        public long startSeconds, endSeconds;
        public int upCount, downCount;
        public long onValue, offValue;

        /** takes the detail panel off the row it was shown in. */
        public void detachDetailView() {
            if (detailView != null && detailView.getParent() instanceof android.view.ViewGroup)
                ((android.view.ViewGroup) detailView.getParent()).removeView(detailView);
            detailView = null;
        }

        public void resetDetail() {
            detachDetailView();
            collapsed = true;
            folded = true;
        }

        public TimerEditor copyFrom(TimerNode n) {
            fromNode(n);
            if (n != null) {
                uid = n.uid;
                slot = n.slot;
                timeValue = n.timeSeconds;
                repeatDays = n.weekMask;
                collapsed = n.collapsed;
                folded = n.folded;
                itemId = n.id;
                // as the plug timer list's rows read them
                timerId = n.id;
                taskName = n.name;
                timeText = n.timeStr;
                repeatMask = n.repeatPattern;
                deviceId = n.devId;
            }
            return this;
        }

        public TimerEditor bind(TimerNode n) {
            return fromNode(n);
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
            n.time = time != 0 ? time : timeValue;
            n.tag = tag();
            n.repeatPattern = repeatPattern;
            n.invokeUtc = invokeUtc;
            n.actionType = actionType;
            n.actionValue = actionValue;
            n.position = position;
            // as the plug's timer screens read a node back: its time, weekdays and action (sockets set: 10 on, 11 off)
            n.timeSeconds = n.time;
            n.weekMask = repeatPattern;
            n.taskPoint = (actionValue & 0xffff) != 0 ? 10 : 11;
            return n;
        }

        /** the node tag of a day/night or plug pair timer (type 2): 10 the get-up or start one (slot or action 1),
         *  11 the sleep or end one (slot or action 2); 0 for other timers. */
        int tag() {
            return type != 2 ? 0 : slot == 2 || action == 2 ? 11 : 10;
        }

        /** the device timer item for this timer in the given slot. */
        TimerManager.DeviceInvokedTimerItemConfig toItem(int slot) {
            TimerManager.DeviceInvokedTimerItemConfig item = new TimerManager.DeviceInvokedTimerItemConfig(slot);
            long seconds = time != 0 ? time : timeValue;
            byte repeat = repeatPattern != 0 ? repeatPattern : repeatDays;
            item.isEnabled = enabled;
            item.setTitleAndDesc(name, timeStr);
            item.action = new TimerManager.DeviceTimerInvokedAction.Value(
                    new StandardSlave.ValueItem(StandardSlave.Item.Kind.CommValue, actionValue));
            if (type == TYPE_COUNTDOWN) {
                item.setRepeatWeekdays((byte) 0);
                item.setDelay(seconds * 1000L);
            } else {
                item.setRepeatWeekdays(repeat);
                item.setTimeFromLocal((int) (seconds / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60));
            }
            return item;
        }
    }

    /** A job on one timer, run from the TaskPool. */
    public static abstract class NodeTask implements Runnable {
        /** Hears the outcome of a job on a timer node (0 ok) and the node. */
        public interface TimerNodeCallback {
            void onNodeResult(int status, TimerNode node);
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
        /** Hears the outcome of an add (0 ok). */
        public interface TimerTaskCallback {
            void onResult(int status);

            /** the same, under the name the timer list calls it by. */
            default void onTimerAdded(int status) {
                onResult(status);
            }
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
            TimerNode old = node.tag == 0 ? null : CoreData.timerController.find(devId, node.tag);
            if (old != null)
                node.id = old.id; // a pair timer written again replaces its node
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
        /** Hears the outcome of a delete (0 ok) and the node it concerned. */
        public interface TimerNodeCallback {
            void onResult(int status, TimerNode node);

            /** the same, under the name the timer list calls it by. */
            default void onTimerDeleted(int status, TimerNode node) {
                onResult(status, node);
            }
        }

        private TimerNodeCallback callback;

        public DeleteTimerTask(UniId devId, TimerEditor editor) {
            super(devId, editor);
        }

        public void setCallback(TimerNodeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // a pair timer's node stays (its switch marks it disabled); other nodes go
            TimerNode pair = editor.tag() == 0 ? null : CoreData.timerController.find(devId, editor.tag());
            final TimerNode node = pair != null ? pair : (TimerNode) CoreData.timerController.nodes.remove(editor.id);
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

    /** the same map under the name the plug screens use. */
    public final Map nodeMap = nodes;

    private TimerNode find(UniId dev, int tag) {
        synchronized (nodes) {
            for (Object o : nodes.values()) {
                TimerNode n = (TimerNode) o;
                UniId id = n.uid != null ? n.uid : n.devId;
                if (id != null && id.equals(dev) && n.tag == tag)
                    return n;
            }
        }
        return null;
    }

    /** the "on" timer of a day/night pair (tag 10) of a device. */
    public TimerNode getOnNode(UniId dev) {
        return find(dev, 10);
    }

    /** the "off" timer of a day/night pair (tag 11) of a device. */
    public TimerNode getOffNode(UniId dev) {
        return find(dev, 11);
    }

    /** the start timer of a plug's on/off pair (tag 10). */
    public TimerNode getStartNode(UniId dev) {
        return find(dev, 10);
    }

    public TimerNode getEndNode(UniId dev) {
        return find(dev, 11);
    }

    /** the day/night switch's name for the "on" node of the pair (tag 10), as the plug's switch reads getDayNode. */
    public TimerNode getRemoteNode(UniId dev) {
        return getOnNode(dev);
    }

    /** the day/night switch's name for the "off" node of the pair (tag 11). */
    public TimerNode getLocalNode(UniId dev) {
        return getOffNode(dev);
    }

    /** the name of a timer type: 0 countdown, 1 alarm. */
    public static String getTaskDescription(int type, android.content.Context context) {
        boolean zh = CoreData.getLanguage2() == 1;
        if (type == TYPE_COUNTDOWN)
            return zh ? "倒计时" : "Countdown";
        return zh ? "定时" : "Alarm";
    }

    /** the day light (get-up) timer of a device: the "on" node (tag 10). */
    public TimerNode getDayNode(UniId dev) {
        return getOnNode(dev);
    }

    /** the night light (sleep) timer of a device: the "off" node (tag 11). */
    public TimerNode getNightNode(UniId dev) {
        return getOffNode(dev);
    }

    /** "hh:mm" of seconds of the day. */
    public static String formatDayTime(long seconds) {
        seconds %= 24 * 3600;
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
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
