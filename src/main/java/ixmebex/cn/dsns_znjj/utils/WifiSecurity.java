package ixmebex.cn.dsns_znjj.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Security of the Wi-Fi the phone is on, read from the scan result of its access point, as the
 * box's provisioning expects it: 0 open, 1 WEP, 2 WPA, 3 WPA2; -1 when unknown (no Wi-Fi or
 * access point not in the scan list).
 */
public class WifiSecurity {
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_WPA = 2;
    public static final int SECURITY_WPA2 = 3;

    private WifiSecurity() {
    }

    public static int getCurrentWifiSecurity(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return -1;
        }
        WifiInfo info = wm.getConnectionInfo();
        List<ScanResult> results = wm.getScanResults();
        if (info == null || info.getBSSID() == null || results == null) {
            return -1;
        }
        for (ScanResult result : results) {
            if (info.getBSSID().equalsIgnoreCase(result.BSSID)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                if (caps.contains("WPA2") || caps.contains("RSN")) {
                    return SECURITY_WPA2;
                } else if (caps.contains("WPA")) {
                    return SECURITY_WPA;
                } else if (caps.contains("WEP")) {
                    return SECURITY_WEP;
                }
                return SECURITY_NONE;
            }
        }
        return -1;
    }
}
