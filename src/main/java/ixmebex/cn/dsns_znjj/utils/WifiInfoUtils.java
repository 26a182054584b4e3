package ixmebex.cn.dsns_znjj.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi the phone is on: its name (without the quotes Android adds) and network id.
 */
public class WifiInfoUtils {
    private WifiInfoUtils() {
    }

    private static WifiInfo info(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** "" when not on Wi-Fi. */
    public static String getWifiSsid(Context context) {
        WifiInfo info = info(context);
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** -1 when not on Wi-Fi. */
    public static int getWifiNetWorkId(Context context) {
        WifiInfo info = info(context);
        return info == null ? -1 : info.getNetworkId();
    }
}
