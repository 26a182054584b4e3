/*
 * Each direct child of the app's internal cache folder, and of its external cache folder when
 * external storage is mounted, goes to Commonutils.deleteAllFiles, so the two folders themselves
 * stay.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.content.Context;
import android.os.Environment;

/**
 * "Clear cache" of the settings screen: empties the app's internal and external cache folders.
 */
public class DataCleanManager {
    private DataCleanManager() {
    }

    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    private static void deleteChildren(java.io.File dir) {
        // A null folder, or a listing that fails and returns null, leaves children null, so
        // nothing is deleted.
        java.io.File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                Commonutils.deleteAllFiles(child);
            }
        }
    }
}
