/*
 * Drives the Wi-Fi setup fragments from signal-strength broadcasts. On RSSI_CHANGED_ACTION, and
 * only while the active network is Wi-Fi, it refreshes the SSID on a OneStepFragment or advances a
 * TwoStepFragment. Every action is logged, and other actions are ignored.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import ixmebex.cn.dsns_znjj.fragment.OneStepFragment;
import ixmebex.cn.dsns_znjj.fragment.TwoStepFragment;
import ixmebex.cn.dsns_znjj.utils.WifiInfoUtils;

public class WifiReceiver extends BroadcastReceiver {
    private Fragment mFragment;
    private String TAG=WifiReceiver.class.getSimpleName();

    public WifiReceiver() {
    }

    public WifiReceiver(Fragment mFragment) {
        this();
        this.mFragment=mFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG,intent.getAction());
        switch (intent.getAction()) {
            case WifiManager.RSSI_CHANGED_ACTION://信号
                if(isWifi(context)) {
                    if (mFragment instanceof OneStepFragment) {
                        ((OneStepFragment) mFragment).getWifiSSid();
                    } else if (mFragment instanceof TwoStepFragment) {
                        // For TwoStepFragment, the isStartWifi flag and whether the SSID is
                        // "smallzhi-ap" decide the step. Not started and another SSID runs
                        // initData. Started and on "smallzhi-ap" clears the flag, then calls
                        // sendTranSportInfo. The flag is cleared before sending so later RSSI
                        // events do not send again. The other two combinations do nothing.
                        if(!((TwoStepFragment) mFragment).isStartWifi()&&!"smallzhi-ap".equals(WifiInfoUtils.getWifiSsid(context))) {
                            ((TwoStepFragment) mFragment).initData();
                        }else if(((TwoStepFragment) mFragment).isStartWifi()&&"smallzhi-ap".equals(WifiInfoUtils.getWifiSsid(context))){
                            ((TwoStepFragment) mFragment).setStartWifi(false);
                            ((TwoStepFragment) mFragment).sendTranSportInfo();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断当前网络类型是否是wifi
     */
    private boolean isWifi(Context mContext) {
        // With no active network, getActiveNetworkInfo returns null, which counts as not Wi-Fi, so
        // RSSI events are ignored.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo!=null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
