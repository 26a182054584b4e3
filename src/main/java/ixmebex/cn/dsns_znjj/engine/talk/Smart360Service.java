/*
 * Background service that keeps the XMPP session running and turns server push packages into app
 * state. On creation it logs in through SmackHelper when the user is logged in, attaches its
 * Handler to SmackPostMan as the notification handler, listens for login-status and Wi-Fi
 * broadcasts, and starts a timer that resets SmackHelper's retry count. handleMessage parses each
 * forwarded JSON package and either broadcasts a push notice or fills the static banner and
 * home-page fields, which other code reads after the matching broadcast. onDestroy undoes each of
 * these steps.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;

import ixmebex.cn.dsns_znjj.bean.ServiceBannerPkg;
import ixmebex.cn.dsns_znjj.engine.UserEntity;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Smart360Service extends Service implements Handler.Callback{

    private Smart360Receiver mReceiver;
    private int notifyId = 1;

    // 全局唯一一个SmackHelper
    private SmackHelper helper;
    private Handler mHandler;
    /**
     * Runs the retry-reset task first after 10 s and then every 60 s; cancelled in onDestroy.
     */
    private Timer mTimer;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        loginSmack();

        // ---注册监听广播---
        mReceiver = new Smart360Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_LOGIN_STATUS_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(mReceiver, filter);
        // Bound to the main thread's looper and dispatches into handleMessage; it must exist
        // before SmackPostMan receives it, because that call immediately flushes any queued push
        // messages.
        mHandler = new Handler(this);

        SmackPostMan.getInstance().setNotificationHandler(mHandler);

        mTimer = new Timer();
        mTimer.schedule(getTimerTask(), 10000);
    }

    /**
     * Filled by homePage packages and read by other code after BROADCAST_ACTION_PUSH_HOME_PAGE;
     * cleared on destroy.
     */
    public static ArrayList<ServiceMainItemPkg> pushHomePageList=new ArrayList<ServiceMainItemPkg>();
    /**
     * Last adColumn banner; null until one arrives and again after destroy.
     */
    public static ServiceBannerPkg pushBannerPkg;
    private TimerTask getTimerTask(){

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Restores five retries, then schedules a fresh task because a TimerTask cannot be
                // scheduled twice.
                helper.setRetryTime(5);
                mTimer.schedule(getTimerTask(), 60 * 1000);
            }
        };
        return task;
    }

    private void loginSmack() {
        // Logged out, this only obtains the helper. Logged in, it builds the helper with the
        // stored phone and password, gives it five retries and queues a login. It runs again on
        // each logged-in broadcast.
        if (!UserEntity.getInstance().isLogin()) {
            helper = SmackHelper.getHelper();
        } else {
            helper = SmackHelper.getHelper(UserEntity.getInstance().getUserPhone(),
                    UserEntity.getInstance().getPassword());
            helper.setRetryTime(5);
            helper.addNewTask(new SmackTask(
                    SmackTask.TASK_TYPE.TASK_LOGIN));
        }
        helper.setContext(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Detaching from SmackPostMan before clearing the Handler means push messages that arrive
        // afterwards are queued in SmackPostMan instead of being posted here.
        SmackPostMan.getInstance().setNotificationHandler(null);
        mHandler.removeCallbacksAndMessages(null);
        helper.setContext(null);
        // Queues TASK_CLEAN on the shared helper after its context has been cleared.
        helper.addNewTask(new SmackTask(
                SmackTask.TASK_TYPE.TASK_CLEAN));
        pushBannerPkg=null;
        pushHomePageList.clear();
        mTimer.cancel();
    }

    @Override
    // Smack 回调
    public boolean handleMessage(Message msg) {
        try {
            // obj is the raw JSON body forwarded by SmackPostMan; a missing pkgType or content key
            // throws, and the catch below ignores that package.
            String msgContent = (String) msg.obj;

            JSONObject jobj = new JSONObject(msgContent);
            String type = jobj.getString("pkgType");
            String content = jobj.getString("content");

            // Matched by suffix; for example, "[PushMessage]coupon" increments the message count
            // and broadcasts BROADCAST_ACTION_PUSH_MESSAGE.
            if ((type.endsWith("pushMessage")) || (type.endsWith("coupon")) || (type.endsWith("order")) || (type.endsWith("balance"))) {
                MessageBiz.getInstance().addNewMessage();
                sendBroadcast(new Intent("BROADCAST_ACTION_PUSH_MESSAGE"));

                if (type.endsWith("pushMessage")) {

                }

            } else if(type.endsWith("adColumn")){
                pushBannerPkg=new Gson().fromJson(content,ServiceBannerPkg.class);
                sendBroadcast(new Intent("BROADCAST_ACTION_PUSH_BANNER"));
            } else if(type.endsWith("homePage")){
                // Each array element is read as a string and parsed into a ServiceMainItemPkg. An
                // empty array keeps the previous list, but the broadcast below is still sent.
                JSONArray jsonarray=new JSONArray(content);
                if(jsonarray.length()>0) {
                    pushHomePageList.clear();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        String cont = jsonarray.getString(i);
                        ServiceMainItemPkg icon = new Gson().fromJson(cont, ServiceMainItemPkg.class);
                        pushHomePageList.add(icon);
                    }
                }
                sendBroadcast(new Intent("BROADCAST_ACTION_PUSH_HOME_PAGE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false also passes the message to Handler.handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * 监听广播
     */
    private class Smart360Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing extra reads as logged out and queues a logout task.
            if (action.equals("BROADCAST_ACTION_LOGIN_STATUS_CHANGE")) {
                boolean isLogin = intent
                        .getBooleanExtra(
                                "EXTRA_KEY_LOGIN_STATUS_ISLOGIN_BOOLEAN",
                                false);
                if (isLogin) {
                    loginSmack();
                } else {
                    helper.addNewTask(new SmackTask(
                            SmackTask.TASK_TYPE.TASK_LOGOUT));
                }
            } else if (action.equals("android.net.wifi.STATE_CHANGE")) {
                // wifi有变化（连接或断开）
                NetworkInfo info = (NetworkInfo) intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    // 有可用的Wifi连接
                    if (info.isAvailable()) {
                        // Any available Wi-Fi restores five retries, whether or not it is
                        // connected yet.
                        helper.setRetryTime(5);
                    }

                    if (info.isConnected()) {
                        // 有连接的网络
                        // Wifi
                        boolean isBoxConnected = WifiUtils.isConnectWifi(
                                context, "smallzhi-ap");
                        if (!isBoxConnected) {
                            AssistantServiceUtils.BoxEngineGetBoxList();
                        }
                    }

                    // SmartBoxEngine receives the connection state on every Wi-Fi change that
                    // carries NetworkInfo.
                    SmartBoxEngine.WifiStatusChanged(info.isConnected());
                }

            }

        }
    }

    /**
     * Returns the default display's density scale factor, for example 2.0 on a 320 dpi screen.
     */
    public synchronized float getScreenDensity(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager WM = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        WM.getDefaultDisplay().getMetrics(dm);

        return dm.density;
    }
}
