package ixmebex.cn.dsns_znjj.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities: screens add themselves in onCreate and leave in onDestroy.
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
            activityStack = new Stack<>();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Finishes the activity on top of the stack (the last one added) and drops it. */
    public synchronized void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    /** Drops the activity from the stack and finishes it unless it is already finishing. */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
