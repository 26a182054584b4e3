package ixmebex.cn.dsns_znjj.ir;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.packet.Message;
import org.robolectric.RuntimeEnvironment;

import stubs.gateway.Gateway;
import stubs.gateway.Home;

/**
 * For the IR and security tests: the app's own XMPP login (ConnectionManager) on the local prosody,
 * with gateway stand-in sn as the selected roster friend. Every body the app sends is kept in sent.
 */
public final class HomeLink {
    /** One account and one gateway serial per test JVM, so runs side by side on one prosody do not clash. */
    public static final String RUN = String.format("%06d", new java.util.Random().nextInt(1000000));
    public static final String USER = "13900" + RUN, PW = "pd123456";
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    private HomeLink() {
    }

    public static Gateway connect(String name) throws Exception {
        String sn = name + RUN;
        Gateway gw = Gateway.start(sn);
        ConnectionManager cm = ConnectionManager.getInstance();
        if (!cm.isLogin() || !cm.getConnection().getUser().startsWith(USER + "@")) {
            cm.closeConnection(); // another test class's user
            cm.connect();
            try {
                cm.register(USER, PW);
            } catch (Exception exists) {
                // made by an earlier run
            }
            cm.login(USER, PW);
            cm.getConnection().addPacketSendingListener(p -> {
                if (p instanceof Message) sent.add(((Message) p).getBody());
            }, null);
        }
        String jid = cm.getUserJid(sn);
        if (!ConnectionManager.friendStatus(jid)) cm.addUser(sn, "我的家");
        await(() -> ConnectionManager.friendStatus(jid), "gateway in the roster");
        SPUtils.put(RuntimeEnvironment.getApplication(), "gateawy_sel_jid", jid);
        SPUtils.put(RuntimeEnvironment.getApplication(), "username", USER);
        sent.clear();
        return gw;
    }

    /** Puts a device on the gateway, then the app's own 0x2B sync brings it into the app's database. */
    public static void device(Gateway gw, int mac, int type, String name, int room) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("EQUIPMENT_TYPE", type);
        d.addProperty("EQUIPMENT_NAME", name);
        d.addProperty("EQUIPMENT_ONOFF", 0);
        d.addProperty("EQUIPMENT_ONLINEOFFLINE", 1);
        d.addProperty("ROOM_ID", room);
        d.addProperty("EQUIPMENT_SHORT_MAC", mac);
        gw.home.devices.put(mac, d);
        AddFunctionUtils.sendMessage(false);
        await(() -> EquipmentDao.getInstance().query(mac) != null, "device " + mac + " synced");
    }

    /** Runs the action and returns the body with this PID that the app sent because of it. */
    public static JsonObject sends(int pid, Runnable action) throws InterruptedException {
        sent.clear();
        action.run();
        return last(pid);
    }

    /** The last body the app sent with this PID (numbers as the gateway reads them). */
    public static JsonObject last(int pid) throws InterruptedException {
        JsonObject[] found = {null};
        await(() -> {
            for (String body : sent) {
                JsonObject o = Home.parse(body);
                if (o.has("PID") && o.get("PID").getAsInt() == pid) found[0] = o;
            }
            return found[0] != null;
        }, "a message with PID " + pid);
        return found[0];
    }

    public static void await(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // also runs a frame when the choreographer is paused
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }
}
