package ixmebex.cn.dsns_znjj.interf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import ixmebex.cn.dsns_znjj.application.Smart360Application;

/**
 * Registered by the Application for every activity. It logs each screen's lifecycle and counts
 * the started screens, so the log shows when the app goes to the background.
 */
public class RegisterActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycle";
    private int started;
    /** The resumed screen, on the main thread: where MagnetReceiver shows its alarm dialog. */
    private final ThreadLocal<Activity> topActivity = new ThreadLocal<>();

    private void log(Activity activity, String event) {
        Log.d(TAG, activity.getClass().getSimpleName() + " " + event);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            Log.d(TAG, "app in foreground");
        }
        log(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "resumed");
        topActivity.set(activity);
        Smart360Application.getInstance().setmThreadLocal(topActivity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "stopped");
        if (--started == 0) {
            Log.d(TAG, "app in background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
        if (topActivity.get() == activity) {
            topActivity.remove();
        }
    }
}
