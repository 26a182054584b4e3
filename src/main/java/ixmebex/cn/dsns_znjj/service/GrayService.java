package ixmebex.cn.dsns_znjj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started when the user leaves the app with the home key and stopped when a screen comes back
 * (see BaseActivity). While it runs the process counts as a service process, so the XMPP session
 * is less likely to be killed in the background. START_STICKY has it restarted if it is.
 */
public class GrayService extends Service {
    private static final String TAG = "GrayService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "keeping the app alive in the background");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "app back in the foreground");
        super.onDestroy();
    }
}
