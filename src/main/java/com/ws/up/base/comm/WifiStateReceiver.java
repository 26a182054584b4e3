/*
 * Reacts to network-change broadcasts for a UdpManager. When Wi-Fi is on and the reported network
 * is a connected Wi-Fi link, it queues a UdpManagerTask on the default pool, unless the manager is
 * restarting.
 */
package com.ws.up.base.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.ws.utils.TaskPool;

class WifiStateReceiver extends BroadcastReceiver {
    final UdpManager manager;

    WifiStateReceiver(UdpManager manager) {
        super();
        this.manager = manager;
    }

    public void onReceive(Context context, Intent intent) {
        NetworkInfo network = (NetworkInfo)intent.getParcelableExtra("networkInfo");
        // The broadcast is ignored unless Wi-Fi is enabled, the network type is 1
        // (ConnectivityManager's Wi-Fi type) and the state is CONNECTED.
        if(!this.manager.wifiManager.isWifiEnabled()
                || network.getType() != 1
                || network.getState() != NetworkInfo.State.CONNECTED) {
            return;
        }

        String ssid = this.manager.wifiManager.getConnectionInfo().getSSID();
        if(ssid != null && !ssid.equals(this.manager.ssid)) {
        }

        // No task is queued while manager.restarting is set.
        if(!this.manager.restarting) {
            TaskPool.DefTaskPool().PushTask(UdpManagerTask.create(this.manager));
        }
    }
}
