/*
 * Home-screen widget that turns taps on its six buttons into commands for the default device group
 * and for a bound music service. onUpdate gives each button a broadcast PendingIntent carrying its
 * own action string, and onReceive matches that string on the shared task pool to send a power,
 * colour-temperature or colour command, or to toggle or skip music. It then darkens the pressed
 * icon and pushes the views, and refreshTask restores the normal icons a second later. Static
 * fields hold the preset and colour cursors, the music service and its connection across receiver
 * instances. onEnabled and onDisabled keep or release the group connection and bind or unbind the
 * music service.
 */
package com.ws.up.ui.appwidget;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ws.sdk.WsSdk;
import com.ws.up.R;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.service.MusicPlayService;
import com.ws.utils.Logger2;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

/**
 * Implementation of App Widget functionality.
 */
public class XlightWidgetProvider extends AppWidgetProvider {

    private static final String TAG = XlightWidgetProvider.class.getSimpleName();

    /**
     * Queues the power command on the shared task pool instead of sending it on the caller's
     * thread; both the on and off buttons go through here.
     */
    final void setPower(final boolean on) {
        TaskPool.DefTaskPool().PushTask(new Runnable() {
            @Override
            public void run() {
                CoreData.getDefaultGroup().send(new StandardSlave.PowerCommand(on));
            }
        });
    }

    /**
     * Cursors kept static because each broadcast may reach a new receiver instance, so they
     * persist only for the life of the process; rgbIndex runs 0 to rgbCount-1.
     */
    static int breathIndex = 0;
    static int rgbIndex = 0;
    static int rgbCount = 14;
    /**
     * Each row supplies the two arguments of one Util.ColorTemperature; with six rows, breathIndex
     * cycles 0 to 5 and then wraps.
     */
    static final double[][] presets = new double[][]{
            {0, 1}, {0.5, 1}, {1, 1},
            {0, 0.3}, {0.5, 0.3}, {1, 0.3},
    };

    /**
     * Starts and binds the service only while no service is held. Binding completes asynchronously
     * in musicConnection.onServiceConnected, so the first call returns null and later calls return
     * the service once that callback has run.
     */
    static MusicPlayService getMusicService() {
        if(musicService == null) {
            Intent i = new Intent(CoreData.app, MusicPlayService.class);
            CoreData.app.startService(i);
            //启动并绑定服务
            CoreData.app.bindService(i, musicConnection, Context.BIND_AUTO_CREATE);
        }
        return musicService;
    }

    /**
     * Per-instance RemoteViews created by startCore; every update pushes this whole object, so
     * icon changes made earlier on the same instance carry over.
     */
    RemoteViews views;

    /**
     * A widget broadcast can start the process without LaunchActivity ever running, so the core is
     * started here (later calls do nothing) before the views and the group are used.
     */
    private void startCore(Context context) {
        WsSdk.initialize((Application) context.getApplicationContext(), null);
        if (views == null)
            views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
    }

    @Override
    public void onEnabled(Context context) {
        // Keeps the group connected while the app is in the background so widget taps can reach
        // the devices without the app open.
        SysConfig.enableDisconnectWhenBackground = false;
        CoreData.getDefaultGroup().keepConnection();
        // Binding is deferred two seconds through the task pool rather than done inside the
        // broadcast callback.
        TaskPool.DefTaskPool().PushTask(new Runnable() {
            @Override
            public void run() {
                getMusicService();
            }
        }, 2000);
    }

    @Override
    public void onDisabled(Context context) {
        // Reverses onEnabled; unbinding happens only if a service was actually connected.
        SysConfig.enableDisconnectWhenBackground = true;
        CoreData.getDefaultGroup().releaseConnection();
        TaskPool.DefTaskPool().PushTask(new Runnable() {
            @Override
            public void run() {
                if(musicService != null) {
                    CoreData.app.unbindService(musicConnection);
                    musicService = null;
                }
                musicService = null;
            }
        }, 2000);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    /**
     * Position i here matches buttonIds[i], normalIcons[i] and darkIcons[i]; the loops index all
     * four arrays with the same i, so they must keep the same length and order, and index 4 is
     * always the play/pause button.
     */
    static final String [] actions = {
            "com.ws.up.ui.appwidget_on",
            "com.ws.up.ui.appwidget_off",
            "com.ws.up.ui.appwidget_switch_cw",
            "com.ws.up.ui.appwidget_switch_rgb",
            "com.ws.up.ui.appwidget_music_play_pause",
            "com.ws.up.ui.appwidget_music_next"
    };
    static int [] buttonIds = {
            R.id.iv_on, R.id.iv_off, R.id.iv_cw, R.id.iv_rgb,
            R.id.iv_play_pause, R.id.iv_next
    };
    static int [] normalIcons = {
            R.drawable.icon_bulb_ctr_red, R.drawable.icon_bulb_ctr_gray, R.drawable.icon_brightness, R.drawable.icon_more_color,
            R.drawable.icon_music_playing, R.drawable.icon_music_next_gray
    };
    /**
     * Pressed-state icons, shown until refreshTask switches back to normalIcons.
     */
    static int [] darkIcons = {
            R.drawable.icon_bulb_ctr_red_dark, R.drawable.icon_bulb_ctr_gray_dark, R.drawable.icon_brightness_blue, R.drawable.icon_more_color_blue,
            R.drawable.icon_music_playing, R.drawable.icon_music_next
    };

    static MusicPlayService musicService;
    private static MusicServiceConnection musicConnection = new MusicServiceConnection();

    /**
     * The single static connection lets getMusicService and onDisabled bind and unbind the same
     * object.
     */
    static class MusicServiceConnection implements ServiceConnection {
        private MusicServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only because MusicPlayService is bound within this process and hands
            // out a LocalBinder.
            musicService = ((MusicPlayService.LocalBinder) service).getService();

            // 从SD卡扫描文件
            scheduleSync();
        }

        /**
         * Scans the music folder on the task pool, and only when external storage reports
         * MEDIA_MOUNTED; otherwise nothing is scanned.
         */
        private void scheduleSync() {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                TaskPool.DefTaskPool().PushTask(new Runnable() {
                    @Override
                    public void run() {
                        musicService.scanPath(SysConfig.musicFolderName);
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    }

    /**
     * Runs one second after every button action: resets all six icons to normal, then sets
     * play/pause from the live playing state, and pushes to every widget of this provider.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            for(int i = 0; i < actions.length; i ++) {
                views.setImageViewResource(buttonIds[i], normalIcons[i]);
            }
            if(musicService != null) {
                views.setImageViewResource(buttonIds[4], musicService.isPlaying() ?
                        R.drawable.icon_music_playing : R.drawable.icon_music_paused_gray);
            }

            ComponentName componentName = new ComponentName(CoreData.app, XlightWidgetProvider.class);
            AppWidgetManager.getInstance(CoreData.app).updateAppWidget(componentName, views);
        }
    };

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Must come before super.onReceive, because super routes update broadcasts to onUpdate,
        // and onUpdate needs views and the core started.
        startCore(context);
        Logger2.log(TAG, "onReceive , action:" + intent.getAction());
        super.onReceive(context, intent);
        // Update broadcasts are fully handled by onUpdate through super, so no button action is
        // matched for them.
        if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            return;
        }
        TaskPool.DefTaskPool().PushTask(new Runnable() {
            @Override
            public void run() {
                if(intent.getAction().equals(actions[1])) {
                    setPower(false);
                    views.setImageViewResource(buttonIds[1], darkIcons[1]);
                } else if(intent.getAction().equals(actions[0])){
                    setPower(true);
                    views.setImageViewResource(buttonIds[0], darkIcons[0]);
                } else if(intent.getAction().equals(actions[2])) {

                    // Sends the current preset, then advances the cursor; for example, breathIndex
                    // 5 sends {1, 0.3} and wraps to 0 for the next tap.
                    do {    // 调整亮度
                        CoreData.getDefaultGroup().send(
                                new StandardSlave.RGBCWContext(
                                        new Util.ColorTemperature(presets[breathIndex][0], presets[breathIndex][1])));
                        breathIndex = (breathIndex + 1) % presets.length;
                    } while(false);

                    views.setImageViewResource(buttonIds[2], darkIcons[2]);
                } else if(intent.getAction().equals(actions[3])) {
                    // The first argument steps 0, 1/14, 2/14 up to 13/14 as rgbIndex advances;
                    // after 13 the index wraps to 0.
                    CoreData.getDefaultGroup().send(
                            new StandardSlave.RGBCWContext(
                                    new Util.UIColor(1.0 * rgbIndex / rgbCount , 1.0, 1.0)));

                    rgbIndex = (rgbIndex + 1) % rgbCount;
                    views.setImageViewResource(buttonIds[3], darkIcons[3]);
                } else if(intent.getAction().equals(actions[4])) {
                    // The first tap may only start binding and so returns null, in which case
                    // nothing is toggled.
                    MusicPlayService serv = getMusicService();
                    if(serv != null) {
                        // 播放/暂停
                        serv.setPlaying(!serv.isPlaying());
                    }
                } else if(intent.getAction().equals(actions[5])) {
                    //下一首
                    MusicPlayService serv = getMusicService();
                    if(serv != null) {
                        serv.playNext();
                    }
                    views.setImageViewResource(buttonIds[5], darkIcons[5]);
                }

                // Shows the music state after the action; when the service is not connected, the
                // icon keeps whatever it last had.
                if(musicService != null) {
                    views.setImageViewResource(buttonIds[4], musicService.isPlaying() ?
                            R.drawable.icon_music_playing : R.drawable.icon_music_paused_gray);
                }

                // A ComponentName targets every placed instance of this widget at once.
                ComponentName componentName = new ComponentName(context, XlightWidgetProvider.class);
                AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);

                // Brings back the normal icons after one second, so the dark icon marks the press
                // only briefly.
                TaskPool.DefTaskPool().PushTask(refreshTask, 1000);

            }
        });
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Update broadcasts also go through onReceive, but this call is what makes views non-null
        // before the first button wiring.
        startCore(context);
        Logger2.log(TAG, "onUpdate , ids count:" + appWidgetIds.length);
        // 初始化音乐按钮状态
        if(musicService != null) {
            views.setImageViewResource(buttonIds[4],
                    musicService.isPlaying() ? R.drawable.icon_music_playing : R.drawable.icon_music_paused_gray);
        }

        //便利所有widget实例，初始化各个按钮
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];

            // All intents use request code 0 and flags 0, but distinct actions make them unequal
            // under Intent.filterEquals, so each button gets its own PendingIntent.
            for(int j = 0; j < actions.length; j ++) {
                Intent intent = new Intent(context, XlightWidgetProvider.class);
                intent.setAction(actions[j]);
                PendingIntent paddingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                views.setOnClickPendingIntent(buttonIds[j], paddingIntent);
            }

            // The same views object, with the same click intents, is applied to each widget id.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
