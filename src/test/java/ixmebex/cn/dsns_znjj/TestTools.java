package ixmebex.cn.dsns_znjj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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
}
