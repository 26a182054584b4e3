/*
 * Models one remote device as this phone sees it: its id, self-described config, addresses, tags
 * and per-stage sync state, all saved to and restored from a key/value map through ISaveRestore.
 * Commands go from sendCommand into sendCommandWithOptions, which wraps the body in a Message2
 * with a fresh sequence number, puts it inside a frame chosen by the primary address type when
 * there is one, and hands the packet to sendRetryLoop, which queues a cyclic RetryTask on the
 * default TaskPool. Incoming status replies are checked by buildRequest, whose applyStatusChange
 * also sets id state machine and phone-sync flags. The six SyncStamps made by the constructor gate
 * the sync stages: a stage runs only after winning tryBeginSync and must later call markSuccess or
 * markFailure. The sequence counter and the cached UserPhone are static and shared by every
 * instance.
 */
package com.ws.up.frame.devices;

import android.util.Base64;

import com.ws.commons.crypto.CipherKeys;
import com.ws.commons.crypto.KeyTags;
import com.ws.sdk.api.IDeviceManager;
import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.proto.DeviceCodec;
import com.ws.up.base.msg.Message;
import com.ws.up.base.msg.Message.BasicFrame;
import com.ws.up.base.msg.Message.DeviceInfoMsg;
import com.ws.up.base.msg.Message.FragileFrame;
import com.ws.up.base.msg.Message.FrameMessage;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.msg.Message.PhoneInfoMsg;
import com.ws.up.base.msg.Message.PhoneSyncMsg;
import com.ws.up.base.msg.Message.PlainFrame;
import com.ws.up.base.msg.Message.ResetMsg;
import com.ws.up.base.msg.Message.StatusQueryMsg;
import com.ws.up.base.msg.Message.StatusReply;
import com.ws.up.base.packet.PacketHandler;
import com.ws.up.base.packet.OutPacket;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.utils.CallbackHolder;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;
import com.ws.utils.NumUtil;
import com.ws.utils.SimpleDate;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设备基类
 */
@SuppressWarnings("rawtypes")
public class BaseDevice implements ISaveRestore {

    // =========================================================

    @SuppressWarnings("unused")
    private final static String TAG = BaseDevice.class.getSimpleName();

    /**
     * Persists only its status integer, under the key "stauts"; saveTo and restoreFrom use that
     * same key, so renaming it in one place alone would lose the value on restore.
     */
    public static final class DevProfileMachine implements ISaveRestore {

        /**
         * 状态
         */
        int status = 0;

        @Override
        public void saveTo(Map map) {
            ISRUtil.writeValue(status, "stauts", map);
        }

        @Override
        public Object restoreFrom(Map map) {
            status = ISRUtil.readInt(status, "stauts", map);
            return this;
        }

    }

    /**
     * 设备标签
     */
    public static class Tag implements ISaveRestore {

        /**
         * 标签类型
         */
        public int type = -1;

        /**
         * 标签名称
         */
        public String name = null;

        @Override
        public void saveTo(Map map) {
            ISRUtil.writeValue(type, "type", map);
            ISRUtil.writeValue(name, "name", map);
        }

        @Override
        public Object restoreFrom(Map map) {
            type = ISRUtil.readInt(type, "type", map);
            name = ISRUtil.restoreValue(name, "name", map);

            return this;
        }

    }

    /**
     * 设备自描述配置信息
     */
    public static class DeviceConfig implements ISaveRestore {

        /**
         * 协议版本
         */
        public int protVer = 0;

        /**
         * 名称
         */
        public String name = "";

        /**
         * 设备类型ID
         */
        public int deviceType = 0;

        /**
         * 固件版本
         */
        public int firmwareVer = 0;

        /**
         * 配置计数器
         */
        public int configCounter = 0;

        /**
         * 制造商代码
         */
        public int manuCode = 0;

        /**
         * 产品代码
         */
        public int productCode = 0;

        /**
         * 标签名称
         */
        public List slotNames = new ArrayList<String>() {
        };

        /**
         * 短ID
         */
        public int shortId = 0;

        /**
         * SSID
         */
        public byte[] ssid = new byte[0];

        /**
         * 密码
         */
        public byte[] psw = new byte[0];

        /**
         * Owner type of the connection (Wi-Fi device kind), link kind, flags and options, set when a
         * device of an older protocol version is brought up to date.
         */
        public int devType = 0;
        public int linkType = 0;
        public int flags = 0;
        public int options = 0;

        /**
         * The four link fields go through ISRUtil.save and come back through ISRUtil.read, while
         * the rest use writeValue and readInt or restoreValue; shortId is stored under "shortID".
         * A key renamed here must be renamed in restoreFrom too.
         */
        @Override
        public void saveTo(Map map) {
            ISRUtil.save(devType, "devType", map);
            ISRUtil.save(linkType, "linkType", map);
            ISRUtil.save(flags, "flags", map);
            ISRUtil.save(options, "options", map);
            ISRUtil.writeValue(protVer, "protVer", map);
            ISRUtil.writeValue(name, "name", map);
            ISRUtil.writeValue(deviceType, "deviceType", map);
            ISRUtil.writeValue(firmwareVer, "firmwareVer", map);
            ISRUtil.writeValue(configCounter, "configCounter", map);
            ISRUtil.writeValue(manuCode, "manuCode", map);
            ISRUtil.writeValue(productCode, "productCode", map);
            ISRUtil.writeValue(shortId, "shortID", map);

            // The list object itself goes into the map, not a copy, so a later setTag on this
            // config also changes what the map holds.
            map.put("slotNames", slotNames);
            // ssid and psw are byte arrays, so they are stored as Base64 text; restoreFrom decodes
            // them with the same Base64.DEFAULT flag to get the bytes back.
            String ssidString = Base64.encodeToString(ssid, Base64.DEFAULT);
            ISRUtil.writeValue(ssidString, "ssid", map);
            String pswString = Base64.encodeToString(psw, Base64.DEFAULT);
            ISRUtil.writeValue(pswString, "psw", map);
        }

        @Override
        public Object restoreFrom(Map map) {
            devType = ISRUtil.read(devType, "devType", map);
            linkType = ISRUtil.read(linkType, "linkType", map);
            flags = ISRUtil.read(flags, "flags", map);
            options = ISRUtil.read(options, "options", map);
            protVer = ISRUtil.readInt(protVer, "protVer", map);
            name = ISRUtil.restoreValue(name, "name", map);
            deviceType = ISRUtil.readInt(deviceType, "deviceType", map);
            firmwareVer = ISRUtil.readInt(firmwareVer, "firmwareVer", map);
            protVer = ISRUtil.readInt(protVer, "protVer", map);
            configCounter = ISRUtil.readInt(configCounter, "configCounter", map);
            manuCode = ISRUtil.readInt(manuCode, "manuCode", map);
            productCode = ISRUtil.readInt(productCode, "productCode", map);
            shortId = ISRUtil.readInt(shortId, "shortID", map);

            // slotNames is replaced only when the stored value is a List, and the restored list is
            // the map's own object; any other value leaves the current list in place.
            Object sn = map.get("slotNames");
            if (null != sn && sn instanceof List) {
                slotNames = (List) sn;
            }

            String ssidStr = ISRUtil.restoreValue("", "ssid", map);
            ssid = Base64.decode(ssidStr, Base64.DEFAULT);
            String pswtr = ISRUtil.restoreValue("", "psw", map);
            psw = Base64.decode(pswtr, Base64.DEFAULT);

            return this;
        }

    }

    /**
     * 阶段同步状态
     */
    public static class SyncStamps implements ISaveRestore {

        /**
         * Wall-clock times in milliseconds; 0 means no attempt or no success since the last
         * clearStamps.
         */
        public long lastTry = 0;
        public long lastSucc = 0;
        /**
         * tryGap (15 s) is the minimum spacing between attempts for every sync type; perGapValue
         * (1 h) is the period used only by type 3.
         */
        public long tryGap = 15 * 1000L;
        public long perGapValue = 60 * 60 * 1000L;
        /**
         * 同步类型：0/1 成功后不再同步，2 每天一次，3 按 perGapValue 周期同步
         */
        public int syncType = 0;
        /**
         * syncSuccTimes == 0 makes the stage due for every type once tryGap has passed, so
         * clearStamps is what makes a finished type 0 or 1 stage run again.
         */
        public int syncSuccTimes = 0;
        public int syncFailedTimes = 0;
        public int resetCount = 0;

        /**
         * Set by a granted tryBeginSync and cleared by markSuccess or markFailure. A caller that
         * got true must later call one of them, or every later tryBeginSync fails and the stage
         * never syncs again.
         */
        public AtomicBoolean inProgress = new AtomicBoolean(false);

        /**
         * 15-minute limiter used only by resetIfDue.
         */
        Util.RateLimiter dueTimer = new Util.RateLimiter(15 * 60 * 1000L);

        /**
         * Returns false within tryGap of lastTry; otherwise returns true when nothing has
         * succeeded yet, and after a success it applies the per-type rule below. Example: with
         * tryGap 15000 and lastTry 10 s ago, the result is false; 20 s ago with no successes, it
         * is true.
         */
        private boolean dueTryToSync() {
            boolean result = true;
            if (System.currentTimeMillis() - lastTry < tryGap) {
                result = false;
            } else if (syncSuccTimes != 0) {
                switch (syncType) {
                // For types 0 and 1 control always reaches result = false once a success is
                // counted, so these stages are not due again until clearStamps zeroes
                // syncSuccTimes.
                case 0:
                case 1:
                    if (syncSuccTimes == 0) {
                        return result;
                    }
                    break;
                case 2:
                    // Type 2 is due once per day change: a success stamped on a day whose getDay
                    // differs from today's makes it due again.
                    if (new SimpleDate(lastSucc).getDay() != new SimpleDate().getDay()) {
                        return result;
                    }
                    break;
                case 3:
                    // Type 3 is due once lastTry is at least perGapValue old. Example: with 1 h,
                    // an attempt 61 minutes ago is due and one 30 minutes ago is not.
                    if (System.currentTimeMillis() - lastTry >= perGapValue) {
                        return result;
                    }
                    break;
                default:
                    break;
                }
                result = false;
            }

            return result;
        }

        /**
         * 类型 0 的状态定时清空
         */
        public void resetIfDue() {
            // Only type 0 stages are cleared here, and only when dueTimer grants, which is how the
            // type 0 stages (primary, address refresh, phone sync and device info) become due
            // again.
            if (syncType == 0 && dueTimer.tryAcquire()) {
                this.clearStamps();
            }
        }

        // ========================================================
        // interface ISaveRestore implementation

        @Override
        public void saveTo(Map map) {
            ISRUtil.writeValue(syncType, "syncType", map);
            ISRUtil.writeValue(tryGap, "tryGap", map);
            ISRUtil.writeValue(perGapValue, "perGapValue", map);

            // Only types 2 and 3 persist their stamps and counters. Types 0 and 1 come back with
            // zero counters and are due again right after a restore.
            if (syncType == 3 || syncType == 2) {
                ISRUtil.writeValue(lastTry, "lastTry", map);
                ISRUtil.writeValue(lastSucc, "lastSucc", map);
                ISRUtil.writeValue(syncSuccTimes, "syncSuccTimes", map);
                ISRUtil.writeValue(syncFailedTimes, "syncFailedTimes", map);
            }
        }

        @Override
        public Object restoreFrom(Map map) {
            Object obj = this;

            // syncType is read first because it decides below whether the stamps are read at all.
            syncType = ISRUtil.readInt(syncType, "syncType", map);

            tryGap = ISRUtil.readLong(tryGap, "tryGap", map);
            perGapValue = ISRUtil.readLong(perGapValue, "perGapValue", map);

            if (syncType == 3 || syncType == 2) {

                lastTry = ISRUtil.readLong(lastTry, "lastTry", map);
                lastSucc = ISRUtil.readLong(lastSucc, "lastSucc", map);
                syncSuccTimes = ISRUtil.readInt(syncSuccTimes, "syncSuccTimes", map);
                syncFailedTimes = ISRUtil.readInt(syncFailedTimes, "syncFailedTimes", map);
            }

            return obj;
        }

        /**
         * Called for each stage after a restore; it clears types 0 and 1 and keeps the persisted
         * stamps of types 2 and 3.
         */
        public void resetForType() {
            switch (syncType) {
            case 0:
            case 1:
                clearStamps();
                break;
            default:
                break;
            }
        }

        /**
         * 清理状态标记
         */
        public void clearStamps() {
            lastTry = lastSucc = 0;
            resetCount = syncSuccTimes = syncFailedTimes = 0;
        }

        /**
         * 判断是否满足同步条件，满足时标记同步开始
         * 
         * @return true 如果可以开始同步
         */
        public boolean tryBeginSync() {
            boolean result = false;
            // The compare-and-set lets only one caller at a time hold the stage, even if
            // dueTryToSync would say yes for several.
            boolean succ = inProgress.compareAndSet(false, true);
            
            if (succ) {
                result = dueTryToSync();
                if (result) {
                    // lastTry is stamped at the start, so tryGap counts from when the attempt
                    // began and not from when it ended.
                    lastTry = System.currentTimeMillis();
                } else {
                    // Not due, so the flag this call just set is released at once.
                    inProgress.set(false);
                }   
            }
            return result;
        }

        public void markSuccess() {
            // A success sets lastTry and lastSucc to the same instant; type 2 compares days
            // against lastSucc.
            lastTry = System.currentTimeMillis();
            lastSucc = lastTry;
            ++syncSuccTimes;
            inProgress.set(false);
        }

        public void markFailure() {
            lastTry = System.currentTimeMillis();
            ++syncFailedTimes;
            inProgress.set(false);
        }

    }

    // ============================================================
    // static data memebers

    /**
     * 角色名称
     */
    private final static String[] ROLE_NAMES = {
            "User Phone",
            "Logical Server",
            "Router",
            "Sub Device"
    };

    /**
     * Filled on first use from CoreData and never refreshed afterwards; every device shares it.
     */
    private static UserPhone userPhone = null;
    private static final Object lock = new Object();

    // ============================================================
    // instance data members

    /**
     * 角色类型
     */
    protected int roleType = -1;

    /**
     * 自身ID
     */
    protected UniId id;

    /**
     * 设备配置数据
     */
    protected DeviceConfig config;

    /**
     * 导入/导出器
     */
    protected DeviceCodec codec;

    /**
     * 通信地址列表
     */
    protected ArrayList addrs;

    /**
     * 路由器列表
     */
    protected ArrayList routers;


    /**
     * 需要更新名称
     */
    public boolean reqUpdateName = false;

    /**
     * 设备TAG
     */
    protected ArrayList tags;

    protected CallbackHolder lifecycleHelper;
    private IdStatMachine.StateListener idMachineListener;
    IdStatMachine idMachine;

    private DevProfileMachine profileMachine;

    /**
     * 手机同步处理
     */
    public static class PhoneSync {
        BaseDevice device;
        boolean pending = false;
        boolean enabled = true;

        public PhoneSync(BaseDevice dev) {
            device = dev;
        }

        /**
         * 发送手机开关命令
         * 
         * @param en
         */
        public void sendToggle(boolean en) {
            PhoneSyncMsg.ToggleCmd cmd = new PhoneSyncMsg.ToggleCmd();
            cmd.enable = en ? (byte) 1 : (byte) 0;

            PhoneSyncMsg msg = new PhoneSyncMsg();
            msg.op = 0;
            msg.cmd = cmd;

            device.sendCommandWithOptions(msg, 14, new ToggleCallback(this, en), SendOptions.ASYNC);
        }

        public boolean isPending() {
            return pending;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /** false while the device waits for the user to allow this phone. */
        public boolean hasPermission() {
            return !pending;
        }

        /** phone sync on: the device obeys this phone only. */
        public boolean isLocked() {
            return enabled;
        }

        /** asks the device to turn phone sync on or off. */
        public void setEnabled(boolean en) {
            sendToggle(en);
        }

        public void sendQuery() {
            PhoneSyncMsg.QueryCmd cmd = new PhoneSyncMsg.QueryCmd();
            PhoneSyncMsg msg = new PhoneSyncMsg();
            msg.op = 1;
            msg.cmd = cmd;

            boolean send = device.sendCommandWithOptions(msg, 14, new ModeCallback(this), SendOptions.ASYNC);
            if (!send) {
                device.syncStamps[4].markFailure();
            }
        }

        public void refresh() {
            sendQuery();
        }

        public void clearPending() {
            pending = false;
        }

    }

    /**
     * 手机同步状态管理
     */
    public PhoneSync phoneSync;

    // ------------------------------------------------
    /**
     * 连接事件侦听器
     */
    CommConnection.ConnectionListener2 connListener;

    // ------------------------------------------------
    /**
     * 消息序号
     */
    private static int seqCounter = 0;

    public final static synchronized short nextSeqNo() {
        // Keeps the counter in [511, 65535): the first call (counter 0) resets it to 511 and
        // returns 511, and after 65534 is handed out the counter reaches 65535 and the next call
        // starts again at 511.
        if (seqCounter < 511 || seqCounter >= 65535) {
            seqCounter = 511;
        }
        // Values above 32767 become negative shorts, e.g. 65534 turns into -2; toUnsignedInt or
        // NumUtil.toUnsigned maps them back.
        return (short) (seqCounter++ & 0xffff);
    }

    // ------------------------------------------------
    /**
     * 设备配置更新限频
     */
    private Util.RateLimiter sendTimeout;

    /**
     * As written it returns false, so BaseDevice(UniId) calls onInit every time.
     */
    private boolean shouldDeferInit() {
        return false;
    }

    /**
     * 默认构造器
     */
    @Deprecated
    public BaseDevice() {
        // Sets up every collaborator and limiter; both constructors that take an id run this first
        // through this().
        this.roleType = -1;
        this.id = new UniId(0L);
        this.config = new DeviceConfig();
        this.codec = new DeviceCodec();


        this.addrs = new ArrayList();
        this.routers = new ArrayList();
        this.reqUpdateName = false;
        this.tags = new ArrayList();

        this.lifecycleHelper = new CallbackHolder();
        this.idMachineListener = new DeviceStateHandler(this);
        this.idMachine = new IdStatMachine(idMachineListener);
        this.profileMachine = new DevProfileMachine();
        this.phoneSync = new PhoneSync(this);
        this.connListener = new DeviceConnListener(this);
        this.sendTimeout = new Util.RateLimiter(60000L);
        // Stage indexes used below: 0 primary (type 0), 1 secondary and 2 tertiary (type 2,
        // daily), 3 address refresh, 4 phone sync and 5 device info (all type 0).
        this.syncStamps = new SyncStamps[6];
        this.syncStamps[0] = new SyncStamps();
        this.syncStamps[0].syncType = 0;

        this.syncStamps[1] = new SyncStamps();
        this.syncStamps[1].syncType = 2;

        this.syncStamps[2] = new SyncStamps();
        this.syncStamps[2].syncType = 2;

        this.syncStamps[3] = new SyncStamps();
        this.syncStamps[3].syncType = 0;

        this.syncStamps[4] = new SyncStamps();
        this.syncStamps[4].syncType = 0;

        this.syncStamps[5] = new SyncStamps();
        this.syncStamps[5].syncType = 0;

        // busy and cooldown (3 s) feed isBusy, throttle (30 s) gates scheduleDelayedTask, and
        // pendingRequests holds the headers sent through sendWithTimeout.
        busy = new AtomicBoolean(false);
        cooldown = new Util.RateLimiter(3000L);
        throttle = new Util.RateLimiter(30000L);
        pendingRequests = new HashMap();
    }

    protected static UserPhone getUserPhone() {
        // Double-checked lazy read; once the field is non-null no lock is taken again.
        if (userPhone == null) {
            synchronized (lock) {
                if (userPhone == null) {
                    userPhone = CoreData.getInstance().thisPhone;
                }
            }
        }

        return userPhone;
    }

    /**
     * 带ID的构造器
     *
     * @param id 设备ID
     */
    public BaseDevice(UniId id) {
        // onInit runs from inside the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        this();

        this.id = id;
        this.roleType = -1;
        addrs.clear();

        if (!shouldDeferInit()) {
            onInit();
        }
    }

    /**
     * 带ID和名称的构造器
     *
     * @param id 设备ID
     * @param name 设备名称，为空时使用角色名称
     */
    public BaseDevice(UniId id, String name) {
        this(id);
        // roleType is still -1 here, so a null name becomes getRoleName(-1), the "Unkonw Device"
        // text.
        setName(name == null ? getRoleName(roleType) : name);
    }

    protected void onInit() {
    }

    /**
     * 设置地址
     * 
     * @param addr
     *            待设置地址
     */
    public void setAddress(CommAddr addr) {
        // 1. 移除最后一个地址并注销其上注册的通信监听
        if (!addrs.isEmpty()) {
            // The oldest entry is dropped and its connection stops notifying this device. Starting
            // from an empty list, repeated calls therefore always leave exactly one address.
            CommAddr curr = (CommAddr) addrs.remove(addrs.size() - 1);
            CommConnection connBase = CoreData.getInstance().connManager.getConnection(curr);
            if (connBase != null) {
                connBase.remLsnr(connListener);
            }
        }

        // 2. 把新的放到前面
        addrs.add(0, addr);

        // 3. 添加新对象的连接回调
        CommConnection connBase = CoreData.getInstance().connManager.getConnection(addr);
        if (connBase != null) {
            connBase.addLsnr(connListener);
            // The current status is passed as both old and new status, so the listener learns the
            // state of an already open connection right away.
            connListener.onStatusChanged(addr, connBase.ConnStatus(), connBase.ConnStatus());
        }
    }

    /**
     * 设置设备名称
     */
    public final void setName(String name) {
        // Setting the same name again does nothing; a new name marks reqUpdateName and goes
        // through refreshSyncOnAddr, which is gated by stage 3.
        if (null != name && !config.name.equals(name)) {
            config.name = name;
            reqUpdateName = true;
            this.refreshSyncOnAddr(getPrimaryAddr());
        }
    }

    /**
     * 设置标签名称
     * 
     * @param tag
     *            标签名称，非空
     * @param slot
     *            槽位索引，范围[0, slotNames.size())
     */
    public final void setTag(String tag, int slot) {
        // The list grows to hold the slot (new slots in between are ""). A null tag or a negative
        // slot is ignored silently.
        if (null != tag && slot >= 0) {
            while (config.slotNames.size() <= slot) config.slotNames.add("");
            // Example: with two slots and slot 4, entries 2, 3 and 4 are added as "" and then
            // entry 4 becomes the tag.
            config.slotNames.set(slot, tag);
        }
    }

    @Override
    public void saveTo(Map map) {
        // Every key here must match restoreFrom, including "profineMachine" and "syncStat".
        // routers, phoneSync, pendingRequests and the busy and limiter state are not saved.
        ISRUtil.writeValue(roleType, "roleType", map);
        ISRUtil.writeValue(id, "id", map);

        ISRUtil.writeValue(config, "config", map);

        ISRUtil.writeValue(codec, "codec", map);

        ISRUtil.writeValue(addrs, "addrs", map);

        ISRUtil.writeValue(reqUpdateName, "reqUpdateName", map);
        ISRUtil.writeValue(tags, "tags", map);

        ISRUtil.writeValue(idMachine, "idMachine", map);
        ISRUtil.writeValue(profileMachine, "profineMachine", map);
        ISRUtil.writeValue(syncStamps, "syncStat", map);

    }

    public void scheduleDelayedTask() {
        // When throttle refuses, no task is pushed; a granted call queues a DeviceUpdateTask to
        // run after 3 s.
        if (throttle.tryAcquire()) {
            TaskPool.DefTaskPool().PushTask(new DeviceUpdateTask(this), 3000L);
        }
    }

    /**
     * @return 总是返回 true
     */
    public boolean ensureScheduled() {
        // It always returns true, so callers that test it always go on to send.
        scheduleDelayedTask();
        return true;
    }

    public FrameMessage createMessage(boolean afragile) {
        FrameMessage msg = createMessageForAddr(afragile, getPrimaryAddr());
        if (null != msg) {
            // Header fields in order: a zero UniId, this device's id, its shortId, the phone's id
            // and the constant 32768. The header is set only when a frame exists for the primary
            // address.
            msg.setHeader(new UniId(0L), getId(), config.shortId, getUserPhone().getId(), 32768);
        }
        return msg;
    }

    /**
     * Reads a Message2 header and then a StatusReply from the same cursor, so the cursor must sit
     * at the start of the message and hold both parts.
     */
    public Message2 buildRequest(ByteCursor cr) {
        if (cr != null) {
            Message2 msg = new Message2();
            msg.setProtVer(getProtVer());
            msg.readFrom(cr);

            StatusReply obj = new StatusReply();
            obj.readFrom(cr);

            // Short-circuit order matters: applyStatusChange and its side effects run only for a
            // non-zero seq and an odd type. Example: seq 5, type 1, status 8 is accepted; type 3
            // with status 8 still sets the join flags but returns null.
            if (toUnsignedInt(msg.seq) != 0
                    && isOddType(toUnsignedInt(msg.type))
                    && this.applyStatusChange(toUnsignedInt(obj.status), toUnsignedInt(msg.type))) {
                return msg;
            }
        }
        return null;
    }

    public static String getRoleName(int type) {
        // Only 0 to 3 can match, since the array has four names; for example 4 or -1 gives "Unkonw
        // Device".
        if (type >= 0 && type <= 4 && type < ROLE_NAMES.length) {
            return ROLE_NAMES[type];
        }

        return "Unkonw Device";
    }

    /**
     * Address type 3 always gets a BasicFrame. For type 5 the flag picks a FragileFrame when true
     * and a PlainFrame when false; any other type, or a null address, gives null and the body is
     * sent without a frame.
     */
    public static FrameMessage createMessageForAddr(boolean isTcp, CommAddr addrPhone) {
        FrameMessage msg = null;
        if (addrPhone != null) {
            if (isTcp) {
                switch (addrPhone.getType()) {
                case 3:
                    msg = new BasicFrame();
                    break;
                case 5:
                    msg = new FragileFrame();
                    break;
                default:
                    break;
                }
            } else {
                switch (addrPhone.getType()) {
                case 3:
                    msg = new BasicFrame();
                    break;
                case 5:
                    msg = new PlainFrame();
                    break;
                default:
                    break;
                }
            }
        }
        return msg;
    }

    /**
     * @param msgBody 报文内容
     * @param type 报文类型，必须为偶数类型
     * @param protVer 协议版本
     * @return 请求报文，参数无效时返回null
     */
    public static Message2 createRequest(Message msgBody, int type, int protVer) {
        // Returns null for a null body or for a type that is odd or outside 0 to 38; a valid
        // request takes the next shared sequence number.
        Message2 msg = null;
        if (null != msgBody && isEvenType(type)) {
            msg = new Message2();
            msg.setProtVer(protVer);
            msg.seq = nextSeqNo();
            msg.type = (short) (type & 0xffff);
            msg.body = msgBody;
        }
        return msg;
    }

    private static final PacketHandler getCommManager() {
        return CoreData.getInstance().connBase;
    }

    /** the protocol version of a join reply's version byte. */
    public static final int toProtVer(int version) {
        // Example: 0x0102 gives 2.
        return version & 0xff;
    }

    /**
     * Example: (short) -2 gives 65534.
     */
    public static final int toUnsignedInt(short number) {
        return number & 0xffff;
    }

    public static final short toUnsignedShort(byte number) {
        return (short) (number & 0xff);
    }

    private void notifyIdChange(UniId newId) {
        // The id is swapped through idManager only when it really changes and the primary address
        // has type 5.
        if (newId != null && !newId.equals(getId())) {
            CommAddr addr = getPrimaryAddr();
            if (addr != null && addr.getType() == 5) {
                CoreData.getInstance().idManager.replaceId(this, newId);
            }
        }
    }

    private final boolean applyStatusChange(int devStat, int msgType) {
        boolean apply = false;
        // Side effects come first and do not depend on the result: status 8 raises a join request
        // and puts phone sync in pending, disabled state, and status 11 raises an auth request.
        switch (devStat) {
        case 8:
            idMachine.setJoinReq(true);
            phoneSync.enabled = false;
            phoneSync.pending = true;
            break;
        case 11:
            idMachine.setAuthReq(true);
            break;
        default:
            break;
        }

        // && binds tighter than ||, so statuses 0, 3 and 7 are accepted for any type, and 8 or 11
        // only when the message type is 1.
        if (devStat == 0 || devStat == 3 || devStat == 7
                || msgType == 1 && (devStat == 11 || devStat == 8)) {
            apply = true;
        }

        return apply;
    }

    public boolean isSequential(Message2 msg1, Message2 msg2) {
        // Pairs a request with its reply: same seq and a reply type one higher, e.g. request type
        // 10 with reply type 11.
        return null != msg1 && null != msg2 && msg1.seq == msg2.seq && msg1.type == msg2.type - 1;
    }

    public static boolean isEvenType(int type) {
        // Types are limited to 0 to 38; even types are requests and odd types are replies.
        return type >= 0 && type <= 38 && (type & 1) == 0;
    }

    public static boolean isOddType(int type) {
        return type >= 0 && type <= 38 && (type & 1) == 1;
    }

    public boolean sendCommand(Message msg, int type, ResultListener listener) {
        // Without a listener there is nothing to deliver a reply to, so NO_WAIT is used; otherwise
        // DEFAULT.
        return sendCommandWithOptions(msg, type, listener,
                listener == null ? SendOptions.NO_WAIT : SendOptions.DEFAULT);
    }

    /**
     * 发送指令 『type』报文
     * 
     * @param msg 报文
     * @param type 报文类型
     * @param listener 监听器 可能为空
     * @param options 发送配置
     * @return true 如果发送调度成功
     */
    public boolean sendCommandWithOptions(Message msg, int type, ResultListener listener,
            final SendOptions options) {

        boolean result = false;
        // Returns false without sending while busy or cooling down, or when neither an address nor
        // a router gives a primary address.
        if (!isBusy() && getPrimaryAddr() != null) {

            OutPacket request = new OutPacket(getPrimaryAddr());
            OutPacket send = new OutPacket(getPrimaryAddr());
            // The cursor writes into request.buffer from offset 0, so its final position is the
            // packet length.
            ByteCursor bc = new ByteCursor(request.buffer, 0);
            UserPhone up = getUserPhone();
            Message2 msgForPhone = up.createRequest(msg, type, getProtVer());
            msgForPhone.setProtVer(getProtVer());
            
            // Passing false picks a PlainFrame rather than a FragileFrame for type 5 addresses;
            // with no frame the bare Message2 is written.
            FrameMessage msgFor2 = createMessage(false);
            if (null != msgFor2 ) {
                msgFor2.setProtVer(getProtVer());
                msgFor2.payload = msgForPhone;
                bc.write(msgFor2);
            } else {
                bc.write(msgForPhone);
            }
            request.length = bc.position();

            // The packet carries the message's sequence number as an unsigned value so replies can
            // be matched to it.
            request.seq = NumUtil.toUnsigned(msgForPhone.seq);
            CommConnection.RequestCallback holder = null;
            
            // The caller's listener is wrapped together with the request type and message, so it
            // gets only the reply that matches this request.
            if (null != listener) {
                ReplyMatchCallback extListener = new ReplyMatchCallback(this, type, msgForPhone, listener);
                holder = extListener;
            }

            result = sendRetryable(request, send, holder, options);
        }

        return result;
    }

    /**
     * 发送数据包
     * 
     * @param opkg 待发送数据包
     */
    public void sendPacket(OutPacket opkg) {
        if (!ensureScheduled()) {
            return;
        }
        PacketHandler coreData = getCommManager();
        coreData.send(opkg);
    }

    public final int getDeviceType() {
        return config.deviceType;
    }

    /**
     * 更新设备配置
     * 
     * @param devinfo
     */
    public void applyConfig(DeviceInfoMsg devinfo) {
        // Gated by sendTimeout, a 60-second limiter: a message that arrives while it refuses is
        // dropped, not queued. protVer and name are not taken from the message.
        if ((null == devinfo) || !sendTimeout.tryAcquire()) {
            return;
        }

        config.deviceType = NumUtil.toUnsigned(devinfo.deviceType);
        config.firmwareVer = NumUtil.toUnsigned(devinfo.firmwareVer);
        config.configCounter = NumUtil.toUnsigned(devinfo.configCounter);
        config.manuCode = NumUtil.toUnsigned(devinfo.manuCode);
        config.productCode = NumUtil.toUnsigned(devinfo.productCode);
        config.shortId = NumUtil.toUnsigned(devinfo.shortId);

        // The arrays are shared with devinfo, not copied, so changing them there changes the
        // config too.
        config.ssid = devinfo.ssid;
        config.psw = devinfo.psw;
    }

    public boolean sendWithTimeout(OutPacket msg, CommConnection.RequestCallback statusListener, int header) {
        boolean result;
        if (header != 0) {
            PendingRequest pr = new PendingRequest(header, msg, statusListener);
            // A second request with the same header replaces the earlier entry; access is
            // synchronized on the map itself.
            synchronized (pendingRequests) {
                pendingRequests.put(header, pr);
            }

            DataReceiveCallback extListener = new DataReceiveCallback(this);
            // A TimeoutTask for this header is queued to run after 2 s.
            TaskPool.DefTaskPool().PushTask(new TimeoutTask(this, header), 2000L);
            // The transport gets a DataReceiveCallback instead of statusListener, so the caller's
            // listener can be reached only through the pending entry.
            result = getCommManager().sendRequest(msg, extListener);
        } else {
            result = getCommManager().sendRequest(msg, statusListener);
        }

        return result;
    }

    public boolean sendMessageWith(OutPacket msg, CommConnection.RequestCallback statusListener) {
        // ensureScheduled always returns true, so this schedules the update task and then sends.
        return ensureScheduled() && getCommManager().sendWithCallback(msg, statusListener);
    }

    public boolean sendRetryable(OutPacket msg, OutPacket send,
            CommConnection.RequestCallback uplayerListener, SendOptions options) {
        return this.sendRetryLoop(msg, null, send, uplayerListener, options);
    }

    /**
     * 发送重试消息
     * 
     * @param msg 待发送消息
     * @param closure 待发送消息结束回调
     * @param send 重发包
     * @param uplayerListener 状态监听器
     * @param options 发送配置
     * @return true 如果已将消息放入发送队列
     */
    public boolean sendRetryLoop(OutPacket msg, CommConnection.RequestCallback closure, OutPacket send,
            CommConnection.RequestCallback uplayerListener, SendOptions options) {
        if (null == msg || null == send) {
            return false;
        }

        if (null == options) {
            options = SendOptions.DEFAULT;
        }

        // retries is the attempt budget shared with RetryTask; every preset has at least 1, so the
        // <= 0 exit is reached only through an altered options object.
        AtomicInteger retryTimes = new AtomicInteger(options.retries);
        if (retryTimes.intValue() <= 0) {
            return false;
        }

        AtomicBoolean succ = new AtomicBoolean(false);
        AtomicBoolean timeout = new AtomicBoolean(false);

        // The success and timeout flags and the retry counter are shared with the task, which
        // updates them on each cycle.
        RetryTask task = new RetryTask(this, retryTimes, succ, options, msg, closure,
                uplayerListener, send, timeout);
        if (!TaskPool.DefTaskPool().PushCycTask(task, 1000L, 0L)) {
            // When queueing fails, the busy flag is cleared only for allowSync options such as
            // ASYNC.
            if (options.allowSync) {
                clearBusy();
            }
            return false;
        }

        return true;

    }

    /**
     * The presets are shared mutable instances: changing a field of one, e.g. DEFAULT.retries,
     * changes it for every later sender.
     */
    public static class SendOptions {
        /**
         * 默认配置
         */
        public final static SendOptions DEFAULT = new SendOptions();
        /**
         * 异步型配置
         */
        public final static SendOptions ASYNC = new SendOptions();

        /**
         * 只尝试一次
         */
        public final static SendOptions ONE_SHOT = new SendOptions();

        /**
         * 不等待响应
         */
        public final static SendOptions NO_WAIT = new SendOptions();

        /**
         * 不等待响应且只尝试一次
         */
        public final static SendOptions SILENT = new SendOptions();

        /**
         * 只尝试一次，不等待响应，不设超时
         */
        public final static SendOptions QUICK = new SendOptions();

        /**
         * 超时
         */
        public int timeout = 3000;

        /**
         * 最多重试次数
         */
        public int retries = 2;

        /**
         * 强制发送
         */
        public boolean forceSend = false;

        /**
         * 等待响应
         */
        public boolean waitForReply = true;

        /**
         * 回复超时
         */
        public int replyTimeout = 3000;

        /**
         * 允许同时发送
         */
        public boolean allowSync = false;

        static {
            // Result: DEFAULT has 2 tries, waits and uses 3000 ms timeouts; ASYNC is the same with
            // allowSync; ONE_SHOT has 1 try and waits; NO_WAIT has 2 tries and does not wait;
            // SILENT has 1 try and does not wait; QUICK is SILENT with both timeouts set to -1.
            QUICK.retries = SILENT.retries = ONE_SHOT.retries = 1;
            QUICK.waitForReply = SILENT.waitForReply = NO_WAIT.waitForReply = false;
            QUICK.replyTimeout = QUICK.timeout = -1;
            ASYNC.allowSync = true;
        }
    }

    /**
     * 设备状态回调
     */
    public static class StatusCallback {
        /**
         * @param status 状态码
         */
        public void onStatus(int status) {
        }
    }

    /**
     * 数据响应结果监听器
     */
    public static class ResultListener {

        /**
         * @param reqMsg 响应报头
         * @param pkg 响应数据
         * @param status 状态码
         */
        public void onResult(Message2 reqMsg, ByteCursor pkg, int status) {
        }

    }

    /**
     * Keyed by the boxed header int from sendWithTimeout; guarded by its own monitor.
     */
    Map pendingRequests;

    private AtomicBoolean busy;

    /**
     * 3-second limiter; isBusy reports busy while it is not ready, even after clearBusy.
     */
    private Util.RateLimiter cooldown;

    private Util.RateLimiter throttle;

    /**
     * 同步状态
     */
    SyncStamps syncStamps[];

    /**
     * Ties a pending header to its packet and to the caller's callback, which the transport never
     * sees directly.
     */
    public static class PendingRequest {
        private int msgType;
        OutPacket request;
        CommConnection.RequestCallback listener;

        public PendingRequest(int type, OutPacket msg, CommConnection.RequestCallback callback) {
            msgType = type;
            request = msg;
            listener = callback;
        }
    }

    /**
     * 按报文类型处理
     * 
     * @param type 报文类型
     * @param callback 状态回调，可能为空
     */
    public void handleMessageType(int type, StatusCallback callback) {
        int status = 0;
        // Only even types are handled; an even type not listed gets no callback at all.
        if (isEvenType(type)) {
            switch (type) {
            case 0:
                // Type 0 starts the device info stage, which is itself gated by stage 5; the
                // callback is not called for it.
                sendDeviceInfo();
                break;
            case 2:
            case 4:
            case 8:
            case 10:
            case 16:
                if (callback != null) {
                    // These request types are not served here and are answered with status 1.
                    callback.onStatus(1);
                }
                break;
            case 12: {
                ResetMsg msg = new ResetMsg();
                msg.value = -1;
                AtomicBoolean connected = new AtomicBoolean(false);
                CommConnection connection = CoreData.getInstance().connManager.getConnection(getPrimaryAddr());
                // The connection state is read before sending, so a reset sent on a link that is
                // not connected still reports 3.
                if (connection != null && connection.ConnStatus() == CommConnection.CONN_STATUS_CONNECTED) {
                    connected.set(true);
                }
                // No listener means NO_WAIT. Local state is reset only when the send was queued.
                boolean sent = sendCommand(msg, 12, null);
                if (sent) {
                    resetState();
                }
                if (callback != null) {
                    // 3 when sending failed or the link was not connected, otherwise 0.
                    callback.onStatus(!sent || !connected.get() ? 3 : status);
                }
                break;
            }
            default:
                break;
            }
        } else if (callback != null) {
            // Odd types are replies, not requests, so they get status 1.
            callback.onStatus(1);
        }
    }

    private void resetState() {
        // Clears every stage, the id machine, phone-sync pending and routers, and gives a fresh
        // codec; id, config and addresses are kept.
        for (SyncStamps s : syncStamps) {
            s.clearStamps();
        }
        idMachine.reset(true);
        phoneSync.clearPending();
        codec = new DeviceCodec();
        routers.clear();
        reqUpdateName = false;
    }

    // -------------------------------------------------------

    public final int getRoleType() {
        return this.roleType;
    }

    /**
     * 获得ID
     */
    public final UniId getId() {
        return this.id;
    }

    /**
     * 获得名称
     */
    public final String getName() {
        return config.name;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode use only id, so two instances with the same id match whatever
        // their config; id must be non-null, which is no longer true after release.
        if (obj == this) {
            return true;
        } else if (obj instanceof BaseDevice) {
            return ((BaseDevice) obj).id.equals(this.id);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    public final String getFirmwareVersion() {
        // High byte, a dot, then low byte of the low 16 bits; e.g. 0x0203 gives "2.3".
        return ((config.firmwareVer >> 8) & 0xff) + "." + (config.firmwareVer & 0xff);
    }

    public final int getProtVer() {
        return config.protVer;
    }

    // ------------------------
    /**
     * 获取设备类型ID
     */
    public final int getDeviceTypeId() {
        return this.config.deviceType;
    }

    public final byte[] getSsid() {
        return config.ssid;
    }

    /**
     * 获取标签
     */
    public final String[] getSlotNames() {
        // Returns a new array, so changing it does not touch the config; each entry is cast to
        // String.
        String[] slotNames = new String[config.slotNames.size()];
        for (int i = 0; i < config.slotNames.size(); i++) {
            slotNames[i] = (String) config.slotNames.get(i);
        }
        return slotNames;
    }

    /**
     * 获取路由等级
     */
    public int getRouteLevel() {
        int level;
        CommAddr addr = getPrimaryAddr();
        // Only type 5 addresses get level 4; a missing address or any other type gives 0.
        if (addr != null && addr.getType() == 5) {
            level = 4;
        } else {
            level = 0;
        }
        return level;
    }

    /**
     * 获取主要地址--最新接收到的地址
     *
     * @see #addrs
     *
     * @return 有地址时返回addrs(0)，否则返回首个路由器的地址，都没有则返回null
     */
    public final CommAddr getPrimaryAddr() {
        // addrs[0] wins. Without addresses the first router's own primary address is used, which
        // may in turn come from that router's routers; with neither, null.
        return addrs.isEmpty() ? 
                routers.isEmpty() ? null : ((Router) routers.get(0)).getPrimaryAddr()
                : (CommAddr) addrs.get( 0 );
    }

    public IDeviceManager.DeviceAccessInfo getAccessInfo() {
        return buildAccessInfo(true);
    }
    
    public CommConnection getConnection(){
        CommAddr addr = getPrimaryAddr();
        return addr != null ? CoreData.getInstance().connManager.getConnection(addr) : null;
    }

    /**
     * 构建设备访问信息
     * 
     * @param check true 时如果没有访问密钥则返回null
     * @return 访问信息
     */
    public IDeviceManager.DeviceAccessInfo buildAccessInfo(boolean check) {

        // Key material is looked up by the numeric id under the "LLK1" tag.
        CipherKeys.KeyMaterial k = CipherKeys.loadKeyMaterial(getId().toLong(), KeyTags.fromName("LLK1"));
        IDeviceManager.DeviceAccessInfo info = null;
        // With check set, a device without key material gets null; without check, the info is
        // built with no key.
        if (null == k && check) {} else {
            info = new IDeviceManager.DeviceAccessInfo();
            // id and key are copied so the caller cannot change this device's values through the
            // info.
            info.id = this.getId().copy();
            if (k != null) {
                info.accessKey = k.key.clone();
                info.keyId = "LLK1".getBytes();
            }
            info.config = new HashMap();
            // The map is filled by DeviceConfig.saveTo, so it carries the Base64 ssid and psw as
            // well.
            saveConfigTo(info.config);
        }
        return info;
    }

    private void saveConfigTo(Map config) {
        this.config.saveTo(config);
    }

    @Override
    public Object restoreFrom(Map map) {
        // Keys mirror saveTo. restoreFrom itself registers no connection listener for the restored
        // addresses.
        roleType = ISRUtil.readInt(roleType, "roleType", map);
        id = (UniId) ISRUtil.restoreValue(id, "id", map);
        config = (DeviceConfig) ISRUtil.restoreValue(config, "config", map);
        codec = (DeviceCodec) ISRUtil.restoreValue(codec, "codec", map);
        addrs = (ArrayList) ISRUtil.restoreValue(addrs, "addrs", map);
        reqUpdateName = ISRUtil.readBoolean(reqUpdateName, "reqUpdateName", map);
        tags = (ArrayList) ISRUtil.restoreValue(tags, "tags", map);

        idMachine = (IdStatMachine) ISRUtil.restoreValue(idMachine, "idMachine", map);
        profileMachine = (DevProfileMachine) ISRUtil.restoreValue(profileMachine, "profineMachine", map);
        syncStamps = (SyncStamps[]) ISRUtil.restoreValue(syncStamps, "syncStat", map);

        // Type 0 and 1 stages restart from cleared stamps, so they are due again on the next sync.
        for (SyncStamps s : syncStamps) {
            s.resetForType();
        }

        return this;

    }

    public void refreshSyncOnAddr(CommAddr olea)
    {
        // The argument is not read; stage 3 is marked done at once and nothing is sent.
        if (syncStamps[3].tryBeginSync()) {
            syncStamps[3].markSuccess();
        }
        
    }

    void loadIdAndConfig(Map map) {
        // config is restored into the existing object rather than replaced, so other holders of
        // this config see the new values.
        this.id = (UniId) ISRUtil.restoreValue(id, "id", map);
        this.config.restoreFrom(map);

    }

    /**
     * 同步主要阶段
     */
    public void syncPrimary() {
        // Only the stamp is updated here; no message is sent.
        if (syncStamps[0].tryBeginSync()) {
            syncStamps[0].markSuccess();
        }
    }

    /**
     * 同步第三阶段
     */
    public void syncTertiary() {
        if (syncStamps[2].tryBeginSync()) {
            syncStamps[2].markSuccess();
        }
    }

    public void sendDeviceInfo() {
        // The stage stays in progress after a queued send, since this method releases it only when
        // the send fails.
        if (syncStamps[5].tryBeginSync()) {
            PhoneInfoMsg msg = new PhoneInfoMsg();

            msg.setProtVer(getProtVer());
            msg.phoneId = getUserPhone().getId();
            msg.roleType = (byte) getUserPhone().getRoleType();

            // The phone name is cut to 16 bytes; if toLimitedBytes returns null a fixed default
            // name is used, and nameLength always matches the bytes sent.
            msg.name = Util.toLimitedBytes(getUserPhone().getName(), 16);
            if (msg.name == null) {
                msg.name = "X-Light Phone".getBytes();
            }
            msg.nameLength = (byte) msg.name.length;
                        
            // Sent as type 0 with ASYNC; the JoinResponseCallback handles the reply.
            boolean async = 
            sendCommandWithOptions(msg, 0, new JoinResponseCallback(this), SendOptions.ASYNC);
            if (!async) {
                syncStamps[5].markFailure();
            }
        }
    }

    /**
     * 同步第二阶段
     */
    public void syncSecondary() {
        // Type 2 stage, so a success holds until the day changes.
        if (syncStamps[1].tryBeginSync()) {
            syncStamps[1].markSuccess();
        }
    }

    /**
     * 手机状态更新
     */
    public void refreshPhoneSync() {
        // On a failed send, sendQuery marks stage 4 as failed, which releases it.
        if (syncStamps[4].tryBeginSync()) {
            phoneSync.refresh();
        }
    }

    public void syncAll() {

        // Order: for protocol version 2 the id machine moves to state 5, then device info, phone
        // sync, an id machine advance, stages 2 and 3, address refresh and stage 1 run. Other
        // versions run only device info and stages 2, 3 and 1. Each step is gated by its own
        // stamp, so repeated calls are cheap.
        if (this.getProtVer() == 2) {
            idMachine.goToState(5);
        }

        sendDeviceInfo();

        if (this.getProtVer() == 2) {
            refreshPhoneSync();
        }

        if (this.getProtVer() == 2) {
            idMachine.advance();
        }
        syncSecondary();
        syncTertiary();

        if (this.getProtVer() == 2) {
            refreshSyncOnAddr(getPrimaryAddr());
        }
        syncPrimary();

    }

    /**
     * 申请一次设备状态
     */
    public void requestIdStatus() {
        StatusQueryMsg sta = new StatusQueryMsg();
        sta.setProtVer(getProtVer());
        sta.id = getId();
        // Type 10 status query; the StatusResponseCallback handles the reply.
        boolean sent = 
        sendCommandWithOptions(sta, 10, new StatusResponseCallback(this), SendOptions.ASYNC);
        if (!sent) {
            
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // After release the instance is not reusable: id, codec and syncStamps are null, so calls
        // that read them, such as hashCode, syncAll or resetSyncTimers, throw
        // NullPointerException.
        lifecycleHelper.clear();

        codec = null;

        // Every stored address, not just the primary one, stops notifying connListener before the
        // list is cleared.
        for (Object a : addrs) {
            CommConnection connBase = CoreData.getInstance().connManager.getConnection((CommAddr) a);
            if (connBase != null) {
                connBase.remLsnr(connListener);
            }
        }
        addrs.clear();
        routers.clear();
        tags.clear();

        id = null;

        syncStamps = null;

        phoneSync.clearPending();
    }

    /**
     * 重置同步计时
     */
    protected void resetSyncTimers() {
        // Type 0 stages are cleared when their 15-minute timers allow, and the busy flag is
        // dropped; cooldown is not touched.
        for (SyncStamps s : syncStamps) {
            s.resetIfDue();
        }
        clearBusy();
    }

    /**
     * 强制清理忙碌状态
     */
    public void clearBusy() {
        // Clears only the flag; isBusy stays true until cooldown is ready.
        busy.set(false);
    }

    /**
     * 判定当前是否忙碌
     * 
     * @return true 正忙
     */
    public boolean isBusy() {
        // Busy means either the flag is set or the 3-second cooldown has not yet allowed a send.
        return busy.get() || !cooldown.isReady();
    }
}
