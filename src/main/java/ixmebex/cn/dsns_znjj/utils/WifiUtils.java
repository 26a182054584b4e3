package ixmebex.cn.dsns_znjj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone is on Wi-Fi (optionally on a given network, e.g. the box's "smallzhi-ap")
 * and whether it has any network.
 */
public class WifiUtils {
    private WifiUtils() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnectWifi(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** On Wi-Fi whose name contains ssid. */
    public static boolean isConnectWifi(Context context, String ssid) {
        return isConnectWifi(context) && ssid != null && WifiInfoUtils.getWifiSsid(context).contains(ssid);
    }

    public static boolean isOpenNet(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }
}
