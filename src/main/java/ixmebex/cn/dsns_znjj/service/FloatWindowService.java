/*
 * Keeps a floating window over other apps while the service runs: it is created on start if none
 * is showing and removed, big and small, on destroy.
 */
package ixmebex.cn.dsns_znjj.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import ixmebex.cn.dsns_znjj.engine.SuspendWindowManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

/**
 * 悬浮窗服务 (SensorActivity's "suspension_window" switch): while it runs, the small floating
 * button that opens the scene shortcuts (FloatWindowBigView) stays over other apps.
 */
public class FloatWindowService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android 6.0, drawing over other apps needs the overlay permission; without it the
        // service stops itself and asks not to be restarted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Commonutils.showToast(this, "请允许应用显示悬浮窗");
            stopSelf();
            return START_NOT_STICKY;
        }
        // Repeated start calls would otherwise add a second small window.
        if (!SuspendWindowManager.isWindowShowing()) {
            SuspendWindowManager.createSmallWindow(this);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SuspendWindowManager.removeBigWindow(this);
        SuspendWindowManager.removeSmallWindow(this);
    }
}
