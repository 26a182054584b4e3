package ixmebex.cn.dsns_znjj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings of the app, kept in one SharedPreferences file. put() stores the value
 * under its own type; the getters read it back with 0, false or "" for a key never written.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    public static String getString(Context context, String key) {
        try {
            return sp(context).getString(key, "");
        } catch (ClassCastException e) {
            return String.valueOf(sp(context).getAll().get(key));
        }
    }

    /** A value saved as text (e.g. "3") is read back as its number; anything else gives 0. */
    public static int getInt(Context context, String key) {
        try {
            return sp(context).getInt(key, 0);
        } catch (ClassCastException e) {
            try {
                return Integer.parseInt(String.valueOf(sp(context).getAll().get(key)).trim());
            } catch (NumberFormatException notNumber) {
                return 0;
            }
        }
    }

    /** A value saved as text is true only when it is "true". */
    public static boolean getBoolean(Context context, String key) {
        try {
            return sp(context).getBoolean(key, false);
        } catch (ClassCastException e) {
            return Boolean.parseBoolean(String.valueOf(sp(context).getAll().get(key)));
        }
    }

    /**
     * The cat-eye switches (motion detection, door light) are saved with put() like any other
     * flag, so they are read from the same file; never set means off.
     */
    public static boolean getMengBoolean(Context context, String key) {
        return getBoolean(context, key);
    }

}
