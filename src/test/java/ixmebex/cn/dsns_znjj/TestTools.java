package ixmebex.cn.dsns_znjj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.SplashActivity;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.service.AssistantService;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: waits on the app's own threads while the main looper runs, and plays the system's part. */
public final class TestTools {
    private static AssistantService service;

    private TestTools() {
    }

    /** runs what falls due on the main looper for about millis of real time (at least once). */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /** runs the main looper, its clock going with real time, until cond holds or millis have passed; whether it holds. */
    public static boolean waitFor(BooleanSupplier cond, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return cond.getAsBoolean();
    }

    /** What the system does with the requests the app hands to AssistantService: runs them, in order, on one
     *  service of this test's application. */
    public static void serve() {
        Application app = RuntimeEnvironment.getApplication();
        if (service == null || service.getApplication() != app)
            service = Robolectric.buildService(AssistantService.class).create().get();
        for (int n = 1; ; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent request = shadowOf(app).getNextStartedService();
            if (request == null) break;
            if (AssistantService.class.getName().equals(request.getComponent().getClassName())) {
                service.onStartCommand(request, 0, n);
            }
        }
    }

    /** a private field of o or of its superclasses. */
    public static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** the next screen of class cls that the app started, built once the main looper has run what was queued before
     *  it (as a phone runs the launch after them) and until then. */
    public static <T extends android.app.Activity> T next(Class<T> cls) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Intent[] found = {null};
        if (!waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        }, 15000)) throw new AssertionError(cls.getSimpleName() + " not started");
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** a new default EventBus: the old one keeps the previous test's screens registered. */
    public static void freshBus() throws Exception {
        java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** a new account whose roster holds gateway sn (as a bind leaves it), logged in from the launcher: the splash,
     *  then the login screen's fields and button; the main screen once the app has selected that gateway. */
    public static MainActivity login(String sn) throws Exception {
        String phone = "136" + String.format("%08d", new java.util.Random().nextInt(100_000_000));
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.closeConnection();
        cm.connect();
        cm.register(phone, "secret8");
        cm.login(phone, "secret8");
        cm.addUser(sn, null);
        String jid = cm.getUserJid(sn);
        if (!waitFor(() -> {
            try {
                return ConnectionManager.friendStatusThreeTypes(jid) == ConnectionManager.friendState.isOnline;
            } catch (NullPointerException e) {
                return false; // Smack's Roster.getPresence reads a resource that its presence arrival just removed
            }
        }, 15000))
            throw new AssertionError("gateway " + sn + " online");
        cm.closeConnection();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret8");
        login.findViewById(R.id.login).performClick();
        MainActivity home = next(MainActivity.class);
        if (!waitFor(() -> jid.equals(ixmebex.cn.dsns_znjj.utils.SPUtils.getString(app, "gateawy_sel_jid")), 15000))
            throw new AssertionError("gateway selected");
        return home;
    }
}
