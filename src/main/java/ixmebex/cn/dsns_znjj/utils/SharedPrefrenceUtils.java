/*
 * Reads and writes single values in three private SharedPreferences files, one per group: booleans
 * under USER_INFO, strings under SSID_INFO and booleans under APP_STATUS. Access goes through a
 * lazily created singleton that keeps no state of its own, so every call reopens the file from the
 * Context passed in. Each put writes with commit(), which blocks until the value is stored, so the
 * next get sees it at once.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.content.Context;
import android.content.SharedPreferences;

//存储文件信息的工具类

public class SharedPrefrenceUtils {

    private SharedPrefrenceUtils() {
    }

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static SharedPrefrenceUtils manager = null;


    public static final String USER_INFO = "user_info";
    public static final String SSID_INFO = "ssid_info";
    public static final String APP_STATUS = "app_status";

    /**
     * Key names for callers to pass to the getters and setters. The stored strings must stay
     * unchanged, or values saved earlier are no longer found.
     */
    public static final String IS_LOGIN = "is_login";
    public static final String IS_FIRST_ENTRY = "is_frist_entry";
    /**
     * 是否显示过红外卫星绑定提示框
     */
    public static final String IS_SHOW_RED_SATELLITE_HINT = "IS_SHOW_RED_SATELLITE_HINT";
    // 单例模式
    public synchronized static SharedPrefrenceUtils getInstance(){
        if (manager == null){
            synchronized (SharedPrefrenceUtils.class){
                if (manager == null){
                    manager = new SharedPrefrenceUtils();
                }
            }
        }
        return manager;
    }

    public boolean getUserData(Context context,String key){
        SharedPreferences sf = context.getSharedPreferences(USER_INFO,Context.MODE_PRIVATE);
        // A key that was never written reads as false.
        return sf.getBoolean(key,false);
    }

    public void putUserData(Context context,String key,boolean data){
        SharedPreferences sf = context.getSharedPreferences(USER_INFO,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        editor.putBoolean(key,data);
        editor.commit();
    }

    public String getSSIDData(Context context,String key){
        SharedPreferences sf = context.getSharedPreferences(SSID_INFO,Context.MODE_PRIVATE);
        // A missing key reads as an empty string.
        return sf.getString(key, "");
    }

    public void putSSIDData(Context context,String key,String data){
        SharedPreferences sf = context.getSharedPreferences(SSID_INFO,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        editor.putString(key,data);
        editor.commit();
    }



    public boolean getIsFirstEntry(Context context,String key){
        SharedPreferences sf = context.getSharedPreferences(APP_STATUS,Context.MODE_PRIVATE);
        return sf.getBoolean(key,false);
    }

    public void putIsFirstEntry(Context context,String key,boolean data){
        SharedPreferences sf = context.getSharedPreferences(APP_STATUS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        editor.putBoolean(key,data);
        editor.commit();
    }
}
