package ixmebex.cn.dsns_znjj.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import ixmebex.cn.dsns_znjj.receiver.MagnetReceiver;

/**
 * 报警服务 (started by the main screen; SensorActivity's "call_the_police" switch starts or stops
 * it): while it runs, the gateway's sensor alarms (the local "magnetometer" broadcasts of
 * MessageJsonListener) reach MagnetReceiver, which shows a dialog or a notification.
 */
public class MagnetService extends Service {

    private MagnetReceiver magnetReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        magnetReceiver = new MagnetReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(magnetReceiver, new IntentFilter("magnetometer"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(magnetReceiver);
    }
}
