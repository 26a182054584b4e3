package ixmebex.cn.dsns_znjj.utils;

import android.content.Context;

/**
 * Network type for the box assistant screens (same codes as Commonutils.getNetworkType:
 * 0 none, 1 Wi-Fi, 2 mobile, 3 other).
 */
public class AssiNetUtils {
    private static final AssiNetUtils INSTANCE = new AssiNetUtils();

    private AssiNetUtils() {
    }

    public static AssiNetUtils getInstance() {
        return INSTANCE;
    }

    public int getNetworkType(Context context) {
        return Commonutils.getNetworkType(context);
    }
}
