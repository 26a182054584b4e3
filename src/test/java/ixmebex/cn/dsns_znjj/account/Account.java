package ixmebex.cn.dsns_znjj.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import ixmebex.cn.dsns_znjj.engine.ConnectionManager;

import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandIns;
import stubs.gateway.Gateway;

/** Test set-up: the stand-ins, fresh XMPP accounts bound to gateway PA01, waiting on the main looper. */
final class Account {
    static final String GW = "PA01";

    private Account() {
    }

    static Gateway hosts() throws Exception {
        StandIns.start(GW);
        return Gateway.running().get(GW);
    }

    /** A new phone-number account; with bind, the gateway is its roster friend and online. */
    static String create(String password, boolean bind) throws Exception {
        return create(password, bind ? GW : null);
    }

    /** A new phone-number account; with a gateway serial, that gateway is its roster friend and online. */
    static String create(String password, String gw) throws Exception {
        String phone = "139" + String.format("%08d", new Random().nextInt(100_000_000));
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.closeConnection();
        cm.connect();
        cm.register(phone, password);
        if (gw != null) {
            cm.login(phone, password);
            cm.addUser(gw, null);
            String jid = cm.getUserJid(gw);
            until(() -> ConnectionManager.friendStatusThreeTypes(jid) == ConnectionManager.friendState.isOnline, 15000);
        }
        cm.closeConnection();
        return phone;
    }

    /** Runs the main looper (clock included) until cond holds. */
    static void until(BooleanSupplier cond, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** The next activity of class cls that the app started (earlier ones are skipped). */
    static Intent started(Class<?> cls) throws Exception {
        AtomicReference<Intent> found = new AtomicReference<>();
        until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && cls.getName().equals(next.getComponent().getClassName())) found.set(next);
            return found.get() != null;
        }, 15000);
        return found.get();
    }

    /** Confirms the latest AlertDialog (AddFunctionUtils.getAlertDialog). */
    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new default EventBus for each test: the old one keeps the previous test's screens registered and its
     * main-thread poster waiting on a looper queue that Robolectric emptied.
     */
    static void freshBus() throws Exception {
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
