// Stand-in for the home gateway's firmware ("robot"/"box", HOSTS.md §1.2-1.3): one home kept in memory
// (rooms, devices, scenes and their devices, IR devices and channels, plug/valve bindings, constant-temperature
// rules, each door lock's own keys, records and modes, users and the manager, a firmware version). handle() answers one
// JSON body from the app, read leniently like Android's org.json ("PID":0x2B, "COMMAND":01), with the replies
// that MessageJsonListener and the screens parse. Replies go back to the sender; events go to every user.
package stubs.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Home {

    /** One message out: to the sender (reply) or to every user (event). */
    public static final class Out {
        public final boolean event;
        public final String body;
        public final long delayMs;

        Out(boolean event, JsonObject body, long delayMs) {
            this.event = event;
            this.body = body.toString();
            this.delayMs = delayMs;
        }

        @Override
        public String toString() {
            return (event ? "event " : "reply ") + body;
        }
    }

    public final Map<Integer, String> rooms = new TreeMap<>();
    public final Map<Integer, JsonObject> devices = new TreeMap<>();      // MAC -> DeviceCtrlList row
    public final Map<Integer, JsonObject> scenes = new TreeMap<>();       // SCENE_ID -> SenceModelList row
    public final List<JsonObject> sceneDevices = new ArrayList<>();       // SenceDeviceList rows
    public final Map<Integer, JsonObject> irDevices = new TreeMap<>();    // IRID -> IRDevices row
    public final Map<Integer, JsonObject> sockets = new TreeMap<>();      // plug MAC -> SocketDevices row
    public final Map<Integer, JsonObject> airRules = new TreeMap<>();     // ROOM_ID -> PID 40 rule
    public final Map<Integer, Map<Integer, String>> channels = new TreeMap<>(); // IRID -> CHANNEL -> name
    public final Map<Integer, Lock> locks = new TreeMap<>();              // lock MAC -> its own state
    public final Map<Integer, Set<Integer>> learned = new TreeMap<>();     // IRID -> learned key COMMANDs
    public final Set<String> users = new LinkedHashSet<>();               // bare JIDs of bound users
    public String manager;                                                // bare JID or null
    public int gatewayVersion = 102, protocolVersion = 3;
    private int nextMac = 0x2001, nextRoom = 3, nextScene = 5, nextIr = 1;
    public boolean pairing; // network open for new nodes (0x0C COMMAND 1 until 2)

    public Home() {
        // room 0 holds the nodes not yet configured (stored by the app as "1,未配置", listed by NodeConfigurationActivity)
        rooms.put(0, "未配置");
        rooms.put(1, "客厅");
        rooms.put(2, "卧室");
        // scenes 1 to 4 are the fixed ones that the app draws in its own places; new ones are numbered from 5
        String[] fixed = {"回家", "离家", "睡眠", "起床"};
        for (int id = 1; id <= 4; id++) {
            JsonObject scene = new JsonObject();
            scene.addProperty("SCENE_ID", id);
            scene.addProperty("SCENE_NAME", fixed[id - 1]);
            scene.addProperty("SCENE_TIMEONOFF", 0);
            scene.addProperty("SCENE_TIME", "12:00:00");
            scene.addProperty("VOICE_ONOFF", 0);
            scene.addProperty("VOICEKEY_WORD", "无");
            scene.addProperty("EQUIPMENT_SHORT_MAC", 0);
            scene.addProperty("CONDITION", 0);
            scene.addProperty("TIME_CONDITION", "0_12:00:00_12:00:00");
            scenes.put(id, scene);
        }
        device(0x1001, 1, "吸顶灯", 1, 1, 8);
        device(0x1002, 2, "二路灯一,二路灯二", 1, 1, 0x10);
        device(0x1003, 3, "三路灯一,三路灯二,三路灯三", 1, 2, 0x15);
        device(0x1004, 8, "窗帘", 1, 2, 0);
        device(0x1005, 9, "插座", 1, 1, 8);
        device(0x1006, 49, "门磁", 1, 1, 0);
        device(0x1007, 51, "温湿度", 1, 2, 0);
        device(0x1008, 64, "门锁", 1, 1, 0);
        device(0x1009, 33, "回家,离家", 1, 1, 0);
    }

    /**
     * One door lock: keys by LOCKID (LOCKNAME, LOCKOPENTYPE as the app names them: 密码 / 指纹 / 卡片 / APP密码,
     * LOCKPWD as digits), unlock records (GetUnlockCountOperationBean rows) and modes as the app shows them.
     * A new lock holds the APP key, LOCKID 103 (the one the app changes as the admin password), 12345678.
     */
    public static final class Lock {
        public final Map<Integer, JsonObject> keys = new TreeMap<>();
        public final List<JsonObject> records = new ArrayList<>();
        public final JsonObject modes = new JsonObject();

        Lock() {
            modes.addProperty("LOCKSAFEMODE", "正常模式");
            modes.addProperty("LOCKLANGUAGEMODE", "中文模式");
            modes.addProperty("LOCKVOICESMODE", "语音模式");
            keys.put(103, key(103, "APP", "APP密码", "12345678"));
        }

        static JsonObject key(int id, String name, String type, String pwd) {
            JsonObject k = new JsonObject();
            k.addProperty("LOCKID", id);
            k.addProperty("LOCKNAME", name);
            k.addProperty("LOCKOPENTYPE", type);
            k.addProperty("LOCKPWD", pwd);
            return k;
        }
    }

    /** locksetmode's values (0, 1; 255 = no change) as the app shows and compares them. */
    private static final String[][] MODES = {{"LOCKSAFEMODE", "正常模式", "安全模式"},
            {"LOCKLANGUAGEMODE", "中文模式", "英文模式"}, {"LOCKVOICESMODE", "静音模式", "语音模式"}};

    public synchronized Lock lock(int mac) {
        return locks.computeIfAbsent(mac, m -> new Lock());
    }

    private JsonObject device(int mac, int type, String name, int online, int room, int onoff) {
        JsonObject d = new JsonObject();
        d.addProperty("EQUIPMENT_TYPE", type);
        d.addProperty("EQUIPMENT_NAME", name);
        d.addProperty("EQUIPMENT_ONOFF", onoff);
        d.addProperty("EQUIPMENT_ONLINEOFFLINE", online);
        d.addProperty("ROOM_ID", room);
        d.addProperty("EQUIPMENT_SHORT_MAC", mac);
        devices.put(mac, d);
        return d;
    }

    // ---- lenient reading (org.json style: 0x.. hex, 0.. octal, else decimal/double) ----

    private static final String[] NUMBERS = {"PID", "COMMAND", "TYPE", "MAC", "ROOMID", "ROOM_ID", "SCENEID", "IRID"};

    /** Parses a body; bare numbers such as 0x2B or 01 (read by Gson as text) become ints again. */
    public static JsonObject parse(String body) {
        JsonElement e = JsonParser.parseString(body.trim());
        JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        // Only these eight keys are turned back into ints. Under any other key, a bare 0x.. or 0..
        // literal stays a JSON string, so it is echoed quoted in replies and stored as text in
        // scene and IR rows. Android's org.json, by contrast, reads every bare numeric literal as
        // a number.
        for (String k : NUMBERS) {
            JsonElement v = o.get(k);
            if (v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                o.addProperty(k, i(o, k, 0));
            }
        }
        return o;
    }

    static int i(JsonObject o, String k, int def) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            return e.getAsNumber().intValue();
        }
        String s = e.getAsString().trim();
        try {
            return Integer.decode(s);
        } catch (NumberFormatException ex) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException ex2) {
                return def;
            }
        }
    }

    static String s(JsonObject o, String k, String def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---- answers ----

    /** Answers one body from user {@code from} (bare JID). */
    public synchronized List<Out> handle(String from, String body) {
        List<Out> out = new ArrayList<>();
        JsonObject q = parse(body);
        int pid = i(q, "PID", -1);
        if (pid != 0x37 && pid != 0x35 && manager != null && !users.contains(from)) {
            JsonObject r = new JsonObject();
            r.addProperty("PID", 54);
            r.addProperty("GATEWAYFRIEND", "unbound gateway");
            out.add(new Out(false, r, 0));
            return out;
        }
        JsonObject r = q.deepCopy();
        r.addProperty("OPERATION", "succeed");
        switch (pid) {
            case 0:
                if (q.has("METHOD")) {
                    lock(q, r, out);
                } else {
                    control(q, out);
                }
                return out;
            case 2:
                deleteDevice(q, r);
                break;
            case 7:
                modifyDevice(q, r);
                break;
            case 0x0C:
                pairing(q, r, out);
                break;
            case 0x20:
                runScene(q, r, out);
                break;
            case 33:
            case 35:
                saveScene(pid, q, r);
                break;
            case 34:
                scenes.remove(i(q, "SCENEID", -1));
                sceneDevices.removeIf(d -> i(d, "SCENE_ID", 0) == i(q, "SCENEID", -1));
                break;
            case 36:
                addSceneDevices(q);
                break;
            case 37:
                sceneDevices.removeIf(d -> i(d, "SCENE_ID", 0) == i(q, "SCENEID", -1)
                        && i(d, "EQUIPMENT_SHORT_MAC", 0) == i(q, "MAC", -1) && i(d, "IRID", 0) == i(q, "IRID", 0));
                break;
            case 39:
                plug(q, r);
                break;
            case 40:
                air(q, r);
                break;
            case 41:
                channel(q, r);
                break;
            case 42:
                valve(q, r);
                break;
            case 0x2B:
                out.add(new Out(false, sync(), 0));
                return out;
            case 0x2C:
                room(q, r, 44);
                break;
            case 0x2D:
                room(q, r, 45);
                break;
            case 0x2E:
                room(q, r, 46);
                break;
            case 0x30:
                r = version();
                break;
            case 0x31:
                r = new JsonObject();
                r.addProperty("PID", 49);
                r.addProperty("OPERATION", "start upgrade");
                gatewayVersion++;
                break;
            case 50:
                String friend = bare(s(q, "GATEWAYFRIENDS", ""));
                if (!users.remove(friend)) {
                    r.addProperty("OPERATION", "failed");
                } else if (friend.equals(manager)) {
                    manager = null;
                }
                break;
            case 0x33:
                r = new JsonObject();
                r.addProperty("PID", 51);
                r.addProperty("GATEWAYFRIENDS", String.join(",", users));
                r.addProperty("OPERATION", "succeed");
                break;
            case 0x34:
                r = new JsonObject();
                r.addProperty("PID", 52);
                r.addProperty("GATEWAYADMIN", manager == null ? "" : manager);
                r.addProperty("OPERATION", "succeed");
                break;
            case 0x35:
                String admin = bare(s(q, "GATEWAYADMIN", from));
                r.addProperty("PID", 53);
                if (manager == null || manager.equals(from)) {
                    manager = admin;
                    users.add(admin);
                    users.add(from);
                } else {
                    r.addProperty("OPERATION", "fail:网关已有管理员");
                }
                break;
            case 0x37:
                r = new JsonObject();
                r.addProperty("PID", 55);
                r.addProperty("OPERATION", "succeed");
                break;
            case 0x41:
            case 0x42:
            case 0x43:
                ir(pid, q, r);
                break;
            case 0x44:
                learn(q, r);
                break;
            case 0x40:
            case 0x45:
                return out; // IR send / cloud test: the gateway answers nothing
            default:
                r.addProperty("OPERATION", "fail:unknown PID " + pid);
        }
        out.add(new Out(false, r, 0));
        return out;
    }

    private static String bare(String jid) {
        int slash = jid.indexOf('/');
        return (slash < 0 ? jid : jid.substring(0, slash)).toLowerCase();
    }

    /**
     * PID 0: sets the device state to COMMAND and tells every user (JsonBean keys). A curtain's reverse
     * (SmartCurtainActivity's CurtainResverJsonBean: CURTAIN_DIRECTION, no COMMAND) swaps the motor's open and
     * closed ends, so the curtain, where it stands, now reports the mirrored percentage (30 becomes 70).
     */
    private void control(JsonObject q, List<Out> out) {
        JsonObject d = devices.get(i(q, "MAC", -1));
        if (d == null) {
            JsonObject r = q.deepCopy();
            r.addProperty("OPERATION", "fail:设备不存在");
            out.add(new Out(false, r, 0));
            return;
        }
        d.addProperty("EQUIPMENT_ONOFF", q.has("CURTAIN_DIRECTION") && !q.has("COMMAND")
                ? 100 - i(d, "EQUIPMENT_ONOFF", 0) : i(q, "COMMAND", 0));
        d.addProperty("EQUIPMENT_ONLINEOFFLINE", 1);
        out.add(new Out(true, state(d, 0), 0));
    }

    /** A JsonBean (ROOMNAME, ROOMID, PID, EQUIPMENTNAME, MAC, COMMAND, TYPE) for device d. */
    private JsonObject state(JsonObject d, int pid) {
        JsonObject e = new JsonObject();
        int room = i(d, "ROOM_ID", 0);
        e.addProperty("ROOMNAME", rooms.getOrDefault(room, "未配置"));
        e.addProperty("ROOMID", room);
        e.addProperty("PID", pid);
        e.addProperty("EQUIPMENTNAME", s(d, "EQUIPMENT_NAME", ""));
        e.addProperty("MAC", i(d, "EQUIPMENT_SHORT_MAC", 0));
        e.addProperty("COMMAND", i(d, "EQUIPMENT_ONOFF", 0));
        e.addProperty("TYPE", i(d, "EQUIPMENT_TYPE", 0));
        return e;
    }

    private void deleteDevice(JsonObject q, JsonObject r) {
        int mac = i(q, "MAC", -1);
        JsonObject d = devices.remove(mac);
        if (d == null) {
            r.addProperty("OPERATION", "fail:设备不存在");
            return;
        }
        r.addProperty("TYPE", i(d, "EQUIPMENT_TYPE", 0));
        sceneDevices.removeIf(x -> i(x, "EQUIPMENT_SHORT_MAC", 0) == mac);
        sockets.remove(mac);
    }

    private void modifyDevice(JsonObject q, JsonObject r) {
        JsonObject d = devices.get(i(q, "MAC", -1));
        if (d == null) {
            r.addProperty("OPERATION", "fail:设备不存在");
            return;
        }
        d.addProperty("EQUIPMENT_NAME", s(q, "EQUIPMENTNAME", s(d, "EQUIPMENT_NAME", "")));
        d.addProperty("ROOM_ID", i(q, "ROOMID", i(d, "ROOM_ID", 0)));
        if (q.has("ONLINEOFFLINE")) {
            d.addProperty("EQUIPMENT_ONLINEOFFLINE", i(q, "ONLINEOFFLINE", 1));
        }
        if (!r.has("TYPE")) {
            r.addProperty("TYPE", i(d, "EQUIPMENT_TYPE", 0));
        }
    }

    /** 0x0C: COMMAND 1 opens the network (a new node joins a second later, PID 6), 2 closes, 0/4 restart/reset. */
    private void pairing(JsonObject q, JsonObject r, List<Out> out) {
        int command = i(q, "COMMAND", 0);
        r.addProperty("PID", 12);
        pairing = command == 1;
        if (pairing) {
            int mac = nextMac++;
            int type = new int[] {1, 2, 9, 50}[(mac - 0x2001) % 4];
            String name = type == 2 ? "二路灯一,二路灯二" : type == 9 ? "插座" + (mac - 0x2000)
                    : type == 50 ? "人体红外" + (mac - 0x2000) : "新灯" + (mac - 0x2000);
            JsonObject d = device(mac, type, name, 1, 0, 0);
            out.add(new Out(true, state(d, 6), 1000));
        }
    }

    private void runScene(JsonObject q, JsonObject r, List<Out> out) {
        int id = i(q, "SCENEID", -1);
        JsonObject scene = scenes.get(id);
        r.addProperty("PID", 32);
        if (scene == null) {
            r.addProperty("OPERATION", "fail:场景不存在");
            return;
        }
        r.addProperty("SCENENAME", s(scene, "SCENE_NAME", ""));
        for (JsonObject sd : sceneDevices) {
            JsonObject d = devices.get(i(sd, "EQUIPMENT_SHORT_MAC", -1));
            if (i(sd, "SCENE_ID", 0) == id && d != null && i(sd, "IRID", 0) == 0) {
                d.addProperty("EQUIPMENT_ONOFF", i(sd, "EQUIPMENT_CMD", 0));
                out.add(new Out(true, state(d, 0), 0));
            }
        }
    }

    private static final String[][] SCENE_KEYS = {{"SCENENAME", "SCENE_NAME"}, {"SCENETIMEONOFF", "SCENE_TIMEONOFF"},
            {"SCENETIME", "SCENE_TIME"}, {"VOICE_ONOFF", "VOICE_ONOFF"}, {"VOICEKEY_WORD", "VOICEKEY_WORD"},
            {"EQUIPMENT_SHORT_MAC", "EQUIPMENT_SHORT_MAC"}, {"CONDITION", "CONDITION"}, {"TIME_CONDITION", "TIME_CONDITION"}};

    private void saveScene(int pid, JsonObject q, JsonObject r) {
        int id = pid == 33 ? nextScene++ : i(q, "SCENEID", -1);
        JsonObject scene = scenes.get(id);
        if (pid == 35 && scene == null) {
            r.addProperty("OPERATION", "fail:场景不存在");
            return;
        }
        if (scene == null) {
            scene = new JsonObject();
            scene.addProperty("SCENE_ID", id);
            scenes.put(id, scene);
        }
        for (String[] k : SCENE_KEYS) {
            if (q.has(k[0])) {
                scene.add(k[1], q.get(k[0]));
            }
        }
        r.addProperty("SCENEID", id);
    }

    private void addSceneDevices(JsonObject q) {
        int id = i(q, "SCENEID", -1);
        JsonElement a = q.get("SCENEJSONARRAY");
        if (a == null || !a.isJsonArray()) {
            return;
        }
        for (JsonElement e : a.getAsJsonArray()) {
            JsonObject x = e.getAsJsonObject();
            int mac = i(x, "MAC", 0), irid = i(x, "IRID", 0);
            sceneDevices.removeIf(d -> i(d, "SCENE_ID", 0) == id && i(d, "EQUIPMENT_SHORT_MAC", 0) == mac && i(d, "IRID", 0) == irid);
            JsonObject d = new JsonObject();
            d.addProperty("SCENE_ID", id);
            d.addProperty("EQUIPMENT_SHORT_MAC", mac);
            d.addProperty("EQUIPMENT_CMD", i(x, "COMMAND", 0));
            d.addProperty("IRID", irid);
            d.addProperty("EQUIPMENT_TYPE", i(x, "EQUIPMENT_TYPE", 0));
            JsonElement ir = x.get("IRCOMMAND");
            d.addProperty("IRRCCOMMAND", ir == null || ir.isJsonNull() ? "" : ir.isJsonPrimitive() ? ir.getAsString() : ir.toString());
            sceneDevices.add(d);
        }
    }

    private void plug(JsonObject q, JsonObject r) {
        int mac = i(q, "MAC", -1);
        JsonObject d = devices.get(mac);
        if (d == null) {
            r.addProperty("OPERATION", "fail:设备不存在");
            return;
        }
        JsonObject sock = socket(mac);
        switch (s(q, "SOCKETMESSAGE", "")) {
            case "binding":
                sock.addProperty("IRID", i(q, "IRID", 0));
                break;
            case "unbinding":
                sock.addProperty("IRID", 0);
                break;
            default:
                // live readings as SmartPowerPlugActivity splits them: state, energy in 1/3200 kWh,
                // voltage in 1/100 V, current in 1/100 A, power in W (a 330 W load while on)
                boolean on = i(d, "EQUIPMENT_ONOFF", 0) == 12;
                int amps = on ? 150 : 0;
                r.addProperty("SOCKETSTATE", (on ? 1 : 0) + "," + energy(mac) + ",22000," + amps + "," + 220 * amps / 100);
                r.addProperty("IRID", i(sock, "IRID", 0));
        }
    }

    private final Map<Integer, long[]> meters = new TreeMap<>(); // plug MAC -> {Wh*1000 counted, on since ms}

    /** Energy pulses (3200 per kWh) a plug has drawn at 330 W while switched on. */
    private long energy(int mac) {
        long[] m = meters.computeIfAbsent(mac, k -> new long[2]);
        long now = System.currentTimeMillis();
        if (m[1] > 0) {
            m[0] += (now - m[1]) * 330 / 3600; // mWh
        }
        m[1] = i(devices.get(mac), "EQUIPMENT_ONOFF", 0) == 12 ? now : 0;
        return m[0] * 3200 / 1000000;
    }

    private JsonObject socket(int mac) {
        return sockets.computeIfAbsent(mac, m -> {
            JsonObject o = new JsonObject();
            o.addProperty("IRID", 0);
            o.addProperty("EQUIPMENT_SHORT_MAC", m);
            o.addProperty("SENSOR_MAC", 0);
            return o;
        });
    }

    private void valve(JsonObject q, JsonObject r) {
        int mac = i(q, "MAC", -1);
        if (!devices.containsKey(mac)) {
            r.addProperty("OPERATION", "fail:设备不存在");
            return;
        }
        boolean bind = "binding".equals(s(q, "SOCKETMESSAGE", ""));
        socket(mac).addProperty("SENSOR_MAC", bind ? i(q, "SENSOR_MAC", 0) : 0);
        r.addProperty("SENSOR_MAC", bind ? i(q, "SENSOR_MAC", 0) : 0);
    }

    private void air(JsonObject q, JsonObject r) {
        // IndoorTemAndHumActivity / IndoorClickListener set, read and cancel the rule by ROOM_ID
        int irid = i(q, "ROOM_ID", 0);
        switch (s(q, "AIR_MESSAGE", "")) {
            case "setmessage":
                airRules.put(irid, q.deepCopy());
                break;
            case "deletemessage":
                airRules.remove(irid);
                break;
            default:
                JsonObject rule = airRules.get(irid);
                if (rule == null) {
                    r.addProperty("OPERATION", "fail:未设置");
                } else {
                    for (String k : new String[] {"TIME", "TEM_MAC", "HUM_MAC", "ROOM_ID", "TEMPERATURE", "IRID"}) {
                        if (rule.has(k)) {
                            r.add(k, rule.get(k));
                        }
                    }
                }
        }
    }

    private void channel(JsonObject q, JsonObject r) {
        Map<Integer, String> list = channels.computeIfAbsent(i(q, "IRID", 0), k -> new TreeMap<>());
        switch (s(q, "CHANNEL_MESSAGE", "")) {
            case "setmessage":
                list.put(i(q, "CHANNEL", 0), s(q, "CHANNELNAME", ""));
                break;
            case "deletemessage":
                list.remove(i(q, "CHANNEL", 0));
                break;
            case "controlmessage":
                break;
            default:
                JsonArray a = new JsonArray();
                for (Map.Entry<Integer, String> c : list.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("CHANNEL", c.getKey());
                    o.addProperty("CHANNELNAME", c.getValue());
                    a.add(o);
                }
                r.add("CHANNELARRAYS", a);
        }
    }

    private void room(JsonObject q, JsonObject r, int pid) {
        r.addProperty("PID", pid);
        String name = s(q, "ROOMNAME", "");
        if (pid == 44) {
            if (rooms.containsValue(name)) {
                r.addProperty("OPERATION", "fail:房间已存在");
                return;
            }
            int id = nextRoom++;
            rooms.put(id, name);
            r.addProperty("ROOMID", id);
            return;
        }
        int id = i(q, "ROOMID", -1);
        if (!rooms.containsKey(id)) {
            r.addProperty("OPERATION", "fail:房间不存在");
        } else if (pid == 45) {
            rooms.remove(id);
            for (JsonObject d : devices.values()) {
                if (i(d, "ROOM_ID", 0) == id) {
                    d.addProperty("ROOM_ID", 0);
                }
            }
        } else {
            rooms.put(id, name);
        }
    }

    private JsonObject version() {
        JsonObject r = new JsonObject();
        r.addProperty("PID", 48);
        r.addProperty("GATEWAYVER", gatewayVersion);
        r.addProperty("PROTOCOLVER", protocolVersion);
        return r;
    }

    private void ir(int pid, JsonObject q, JsonObject r) {
        r.addProperty("PID", pid); // answers 0x41/0x42/0x43 = 65/66/67
        final int irid = i(q, "IRID", 0);
        if (pid == 0x43) {
            int id = irid > 0 && !irDevices.containsKey(irid) ? irid
                    : Math.max(nextIr, irDevices.isEmpty() ? 1 : ((TreeMap<Integer, JsonObject>) irDevices).lastKey() + 1);
            nextIr = id + 1;
            JsonObject d = new JsonObject();
            d.addProperty("IRID", id);
            for (String k : new String[] {"IRCID", "IRBID", "IRSTUDY", "IRZIP", "IRNAME", "IRTYPE", "IRVER", "COMMON"}) {
                if (q.has(k)) {
                    d.add(k, q.get(k));
                }
            }
            d.addProperty("ROOM_ID", i(q, "ROOM_ID", i(q, "ROOMID", 0)));
            irDevices.put(id, d);
            r.addProperty("IRID", id);
            return;
        }
        JsonObject d = irDevices.get(irid);
        if (d == null) {
            r.addProperty("OPERATION", "fail:红外设备不存在");
        } else if (pid == 0x41) {
            d.addProperty("IRNAME", s(q, "IRNAME", s(d, "IRNAME", "")));
            d.addProperty("ROOM_ID", i(q, "ROOMID", i(d, "ROOM_ID", 0)));
        } else {
            irDevices.remove(irid);
            sceneDevices.removeIf(x -> i(x, "IRID", 0) == irid);
            channels.remove(irid);
            learned.remove(irid);
        }
    }

    /**
     * 0x44: learns key COMMAND of IR device IRID from its remote (StudyIRDevicesBean: IRID, COMMAND, ROOMID, TYPE,
     * MAC) and answers 68 with those fields, as 0x41..0x43 answer 65..67.
     */
    private void learn(JsonObject q, JsonObject r) {
        r.addProperty("PID", 68);
        int irid = i(q, "IRID", 0);
        if (!irDevices.containsKey(irid)) {
            r.addProperty("OPERATION", "fail:红外设备不存在");
            return;
        }
        learned.computeIfAbsent(irid, k -> new java.util.TreeSet<>()).add(i(q, "COMMAND", 0));
    }

    /** 0x2B: the whole home as PID 43 (AllDevicesBean lists). */
    public synchronized JsonObject sync() {
        JsonObject r = new JsonObject();
        r.addProperty("PID", 43);
        JsonArray roomList = new JsonArray();
        for (Map.Entry<Integer, String> e : rooms.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("ROOM_ID", e.getKey());
            o.addProperty("ROOM_NAME", e.getValue());
            roomList.add(o);
        }
        r.add("DeviceCtrlList", array(devices.values()));
        r.add("RoomList", roomList);
        r.add("SenceModelList", array(scenes.values()));
        r.add("SenceDeviceList", array(sceneDevices));
        r.add("IRDevices", array(irDevices.values()));
        r.add("SocketDevices", array(sockets.values()));
        return r;
    }

    private static JsonArray array(Iterable<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o.deepCopy());
        }
        return a;
    }

    // ---- door lock (PID 0 with METHOD) ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Password as the app sends it: pairs of digits padded with "FF" (DoorLockUtils.getPasswordString). */
    private static String pwd(String raw) {
        StringBuilder b = new StringBuilder();
        String t = raw == null ? "" : raw.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        for (int k = 0; k + 1 < t.length(); k += 2) {
            String pair = t.substring(k, k + 2);
            if (!"FF".equals(pair)) {
                b.append(pair.charAt(0) == '0' ? pair.substring(1) : pair);
            }
        }
        return b.length() == 0 ? t : b.toString();
    }

    /** The key whose password was sent, or null; keys keep their password as digits, so only the sent one is decoded. */
    private static JsonObject keyOf(Lock lock, String sent) {
        for (JsonObject k : lock.keys.values()) {
            if (s(k, "LOCKPWD", "").equals(pwd(sent))) {
                return k;
            }
        }
        return null;
    }

    private void lock(JsonObject q, JsonObject r, List<Out> out) {
        int mac = i(q, "MAC", -1);
        JsonObject d = devices.get(mac);
        if (d == null) {
            r.addProperty("OPERATION", "fail:门锁不存在");
            out.add(new Out(false, r, 0));
            return;
        }
        r.addProperty("ROOMID", i(d, "ROOM_ID", 0));
        r.addProperty("ROOMNAME", rooms.getOrDefault(i(d, "ROOM_ID", 0), ""));
        r.addProperty("EQUIPMENTNAME", s(d, "EQUIPMENT_NAME", ""));
        String method = s(q, "METHOD", "");
        Lock lock = lock(mac);
        switch (method) {
            case "lockgetstatus":
                for (Map.Entry<String, JsonElement> m : lock.modes.entrySet()) {
                    r.add(m.getKey(), m.getValue());
                }
                r.addProperty("LOCKBAT", 80);
                r.addProperty("LOCKFUNCTION", 0);
                r.addProperty("LOCKTIME", now());
                break;
            case "locksetmode":
                for (String[] m : MODES) {
                    int v = i(q, m[0], 255);
                    if (v == 0 || v == 1) {
                        lock.modes.addProperty(m[0], m[1 + v]);
                    }
                }
                break;
            case "locksettime":
                break;
            case "lockopen":
                JsonObject opener = keyOf(lock, s(q, "LOCKPWD", ""));
                if (opener == null) {
                    r.addProperty("OPERATION", "fail:密码错误");
                    break;
                }
                out.add(new Out(false, r, 0));
                JsonObject record = new JsonObject();
                record.addProperty("LOCKOPENTYPEONE", "APP"); // GetUnlockCountOperationBean.LOCKQUERYARRAYBean
                record.addProperty("LOCKOPENTIME", now());
                record.addProperty("LOCKIDONE", i(opener, "LOCKID", 0));
                record.addProperty("LOCKUSERNAMEONE", s(opener, "LOCKNAME", ""));
                lock.records.add(record);
                JsonObject st = new JsonObject();
                st.addProperty("PID", 0);
                st.addProperty("METHOD", "lockdevicestatus");
                st.addProperty("MAC", mac);
                st.addProperty("TYPE", i(d, "EQUIPMENT_TYPE", 64));
                st.addProperty("OPERATION", "succeed");
                st.addProperty("LOCKOPENSTATUS", "锁打开");
                st.addProperty("DOORLOCKSTATUS", "锁打开");
                st.addProperty("LOCKTYPE", "APP");
                st.addProperty("LOCKADDPWD", "Nothing");
                st.addProperty("LOCKDELPWD", "Nothing");
                st.addProperty("LOCKINIT", "Nothing");
                st.addProperty("LOCKTIME", now());
                st.addProperty("LOCKBAT", 80);
                out.add(new Out(true, st, 300));
                return;
            case "lockaddpwd":
                // LOCKPASSWDCONTROL: 1 adds, 2 deletes, 3 renames (the password sent is FF padding: the key keeps its own)
                int id = i(q, "LOCKID", 0);
                int control = i(q, "LOCKPASSWDCONTROL", 1);
                JsonObject own = lock.keys.get(id);
                if (control == 2 || control == 3) {
                    if (own == null) {
                        r.addProperty("OPERATION", "fail:钥匙不存在");
                    } else if (control == 2) {
                        lock.keys.remove(id);
                    } else {
                        own.addProperty("LOCKNAME", s(q, "LOCKUSERNAME", ""));
                    }
                } else {
                    lock.keys.put(id, Lock.key(id, s(q, "LOCKUSERNAME", ""), s(q, "LOCKOPENTYPE", "密码"), pwd(s(q, "LOCKPWD", ""))));
                }
                break;
            case "lockmodifypwd":
                JsonObject k = lock.keys.get(i(q, "LOCKID", -1));
                if (k == null || !s(k, "LOCKPWD", "").equals(pwd(s(q, "LOCKPWD", "")))) {
                    r.addProperty("OPERATION", "fail:原密码错误");
                } else {
                    k.addProperty("LOCKPWD", pwd(s(q, "LOCKNEWPWD", "")));
                }
                break;
            case "lockpwdmessage":
                JsonArray keys = new JsonArray();
                String type = s(q, "LOCKOPENTYPE", "所有");
                for (JsonObject key : lock.keys.values()) {
                    if (type.isEmpty() || "所有".equals(type) || type.equals(s(key, "LOCKOPENTYPE", ""))) {
                        JsonObject o = key.deepCopy();
                        o.remove("LOCKPWD");
                        keys.add(o);
                    }
                }
                r.add("LOCKQUERYUSERARRAY", keys);
                break;
            case "lockrecord":
                JsonArray recs = new JsonArray();
                int max = i(q, "LOCKGETNUM", 100);
                for (int n = lock.records.size() - 1; n >= 0 && recs.size() < max; n--) {
                    recs.add(lock.records.get(n).deepCopy());
                }
                r.add("LOCKQUERYARRAY", recs);
                break;
            default:
                r.addProperty("OPERATION", "fail:unknown METHOD " + method);
        }
        out.add(new Out(false, r, 0));
    }

    /** An alarm from a sensor (PID 0 with MESSAGETIME, stored by the app as a message), e.g. for tests. */
    public synchronized Out alarm(int mac) {
        JsonObject d = devices.get(mac);
        JsonObject e = state(d, 0);
        e.addProperty("MESSAGETIME", System.currentTimeMillis());
        e.addProperty("COMMAND", 1);
        if (i(d, "EQUIPMENT_TYPE", 0) == 51) {
            // a temperature/humidity sensor reports hundredths of a degree and of a percent, 4 hex digits each
            if (!d.has("HUMITUREDATA")) {
                d.addProperty("HUMITUREDATA", String.format("%04X%04X", 2600, 5500));
            }
            e.add("HUMITUREDATA", d.get("HUMITUREDATA"));
        }
        return new Out(true, e, 0);
    }

    /** Removes users no longer on the gateway's roster. */
    public synchronized void retainUsers(Set<String> roster) {
        for (Iterator<String> it = users.iterator(); it.hasNext(); ) {
            if (!roster.contains(it.next())) {
                it.remove();
            }
        }
    }
}
