package ixmebex.cn.dsns_znjj.utils;

import android.util.Log;

/**
 * Debug logging that can be switched off in one place.
 */
public class LogUtil {
    public static boolean DEBUG = true;

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
