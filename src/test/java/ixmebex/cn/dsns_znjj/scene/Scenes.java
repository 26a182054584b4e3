package ixmebex.cn.dsns_znjj.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.JsonObject;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandIns;
import stubs.gateway.Gateway;

/** Test set-up: a logged-in account whose selected gateway PE01 has synced its home into the app. */
final class Scenes {
    /**
     * Gateway id shared by every scene test.
     */
    static final String GW = "PE01";

    private Scenes() {
    }

    static Gateway loggedIn() throws Exception {
        StandIns.start(GW);
        Gateway gateway = Gateway.running().get(GW);
        // Added only once; later calls find it already in the running gateway's home. It is a deep
        // copy of 0x1006 changed to type 52.
        if (!gateway.home.devices.containsKey(0x100A)) { // an SOS button beside the stand-in's devices
            JsonObject sos = gateway.home.devices.get(0x1006).deepCopy();
            sos.addProperty("EQUIPMENT_TYPE", 52);
            sos.addProperty("EQUIPMENT_NAME", "SOS");
            sos.addProperty("EQUIPMENT_SHORT_MAC", 0x100A);
            gateway.home.devices.put(0x100A, sos);
        }
        // 137 followed by eight zero-padded digits, e.g. nextInt 4521 gives 13700004521, so each
        // call registers a new account.
        String phone = "137" + String.format("%08d", new Random().nextInt(100_000_000));
        ConnectionManager cm = ConnectionManager.getInstance();
        // Closing first drops any connection still open before connecting again.
        cm.closeConnection();
        cm.connect();
        cm.register(phone, "secret1");
        cm.login(phone, "secret1");
        cm.addUser(GW, null);
        String jid = cm.getUserJid(GW);
        // The gateway has to show as online before it is saved as the selected gateway.
        until(() -> ConnectionManager.friendStatusThreeTypes(jid) == ConnectionManager.friendState.isOnline, 15000);
        SPUtils.put(Smart360Application.instance, "username", phone);
        SPUtils.put(Smart360Application.instance, "gateawy_sel_jid", jid);
        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
        SqliteDao.clearAllData(false); // the DAOs outlive the test's application
        AddFunctionUtils.sendMessage(false);
        until(() -> EquipmentDao.getInstance().query(0x100A) != null && SceneDao.getInstance().query(1) != null, 15000);
        return gateway;
    }

    /** Runs the main looper (clock included) until cond holds. */
    static void until(BooleanSupplier cond, long millis) throws InterruptedException {
        // The deadline is wall-clock time; each pass advances the looper by 200 ms of its own
        // clock and then sleeps 50 ms so other threads can progress. A condition that already
        // holds returns at once.
        long end = System.currentTimeMillis() + millis;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    static void confirm() {
        // Throws if no dialog has been shown or the latest one is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void close() {
        ConnectionManager.getInstance().closeConnection();
    }

    /**
     * A new default EventBus for each test: the old one keeps the previous test's screens registered and its
     * main-thread poster waiting on a looper queue that Robolectric emptied.
     */
    static void freshBus() throws Exception {
        // Sets EventBus's private static default instance to null, so the next
        // EventBus.getDefault() builds a new bus.
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
