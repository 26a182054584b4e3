/*
 * Handles cat-eye push messages given as JSON: it logs in if needed, then opens the matching
 * screen once a device list is known. push hands the message to disposepush, which parses it,
 * keeps it in a static pending field, switches the selected gateway if the message names a
 * different one, and asks CatEyeUtils for the device list. When a CatEyeDerviceBean event reaches
 * onMessage on the main thread, the pending message is matched against bound devices that are
 * online, and the alarm record or video call activity is started. The pending field is shared
 * across threads under the class lock, and only a created, EventBus-registered instance ever
 * consumes it.
 */
package ixmebex.cn.dsns_znjj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.activity.cateyes.AlarmRecordActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.VideoCallActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.CatAlertMsgNotfBean;
import ixmebex.cn.dsns_znjj.bean.CatEyeDerviceBean;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.interf.OnDownloadListener;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CatEyesPushService extends Service {
    /**
     * Assigned a new instance on every push call; disposepush relies on it, so disposepush must
     * only run after push.
     */
    private static Gson gson;
    private static boolean loginSuccess;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration here and unregistration in onDestroy bound the window in which onMessage
        // can receive device-list events.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }
    public static void push(final String msgStr) {
        gson = new Gson();
        // A login is attempted here only when the stored AutoLogin flag is false; if not logged in
        // and the flag is true, this call does nothing with the message.
        if (!ConnectionManager.getInstance().isLogin()) {
            if (!SPUtils.getBoolean(Smart360Application.instance, "AutoLogin")) {
                loginAuto(new OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // Runs on the worker thread used by loginAuto, so disposepush may run off
                        // the main thread.
                        disposepush(msgStr);
                    }

                    @Override
                    public void onDownloadFailed() {
                    }
                });
            }
        } else {
            disposepush(msgStr);
        }

    }

    /**
     * A null or unparsable-to-null result leaves the pending field null, so a later onMessage does
     * nothing.
     */
    private static void disposepush(String msgStr) {
        CatAlertMsgNotfBean parsedBean = gson.fromJson(msgStr, CatAlertMsgNotfBean.class);
        synchronized (CatEyesPushService.class) {
            // Overwrites any earlier pending message; only the latest push is kept.
            catAlertMsgNotfBean = parsedBean;
        }
        if (parsedBean != null) {
            String pushCatBindGateawyJId = parsedBean.getGatewayjid();
            Log.d("catnotnoy","通知过来的机器人"+pushCatBindGateawyJId);
            // If no gateway is stored yet, the stored string still differs from the pushed jid, so
            // the gateway is switched to the pushed one.
            if(!SPUtils.getString(Smart360Application.instance, "gateawy_sel_jid").equals(pushCatBindGateawyJId)) {
                replaceNowGateawy(pushCatBindGateawyJId);
            }
            Smart360Application.catEyeUtils = CatEyeUtils.geCatEyeUtilstInstance();
            Smart360Application.catEyeUtils.getDerviceList();
        }
    }

    /**
     * Reports the result through the listener on the worker thread; a missing properties object,
     * empty username or password, failed login or any exception all end in onDownloadFailed.
     */
    private static void loginAuto(final ixmebex.cn.dsns_znjj.interf.OnDownloadListener onDownloadListener) {
        Commonutils.runInThread(() -> {
            try {
                Properties pro = Commonutils.getProObject(Smart360Application.instance);
                if (pro != null) {
                    String username1 = pro.getProperty("username");
                    String password1 = pro.getProperty("password");
                    if (TextUtils.isEmpty(username1) || TextUtils.isEmpty(password1)) {
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadFailed();
                        }
                        return;
                    }
                    // On success the listener gets null in place of a file, since the callback
                    // interface is reused only as a success/failure signal.
                    if (login(username1, password1) ) {
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadSuccess(null);
                        }
                    } else {
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadFailed();
                        }
                    }
                } else {
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadFailed();
                    }
                }
            } catch (Exception e) {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadFailed();
                }
            }
        });
    }

    /**
     * 替换当前机器人
     */
    private static void replaceNowGateawy(String pushCatBindGateawyJId) {
        // The new jid is saved first, then the cat-eye session is re-established for it, local
        // SQLite data is cleared and the support-view flag is reset before the message is sent.
        SPUtils.put(Smart360Application.getInstance(), "gateawy_sel_jid", pushCatBindGateawyJId);
        if (Smart360Application.catEyeUtils.isloging()) {
            Smart360Application.catEyeUtils.logout();
        }
        Smart360Application.catEyeUtils.loginCatEye(Smart360Application.getInstance(), pushCatBindGateawyJId);
        SqliteDao.clearAllData(false);
        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
        AddFunctionUtils.sendMessage(false);

    }
    /**
     * Set in onCreate and used only to unregister in onDestroy.
     */
    private EventBus eventBus;

    /**
     * The push waiting for a device list; written by disposepush on any thread and read or cleared
     * by onMessage on the main thread, always under the CatEyesPushService class lock.
     */
    private static CatAlertMsgNotfBean catAlertMsgNotfBean;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CatEyeDerviceBean catEyeDerviceBean) {
        final CatAlertMsgNotfBean pendingBean;
        // A snapshot is taken so the matching below works on one message even if a new push
        // replaces the field meanwhile.
        synchronized (CatEyesPushService.class) {
            pendingBean = catAlertMsgNotfBean;
        }
        if (pendingBean != null) {
            List<CatEyeDerviceBean.BdylistBean> catEyeDerviceBeanBdylist = catEyeDerviceBean.getBdylist();
            // Keyed by bid, so a bound device counts as online only if the same bid appears in the
            // onlines list.
            Map<String, CatEyeDerviceBean.OnlinesBean> onlineDeviceMap = getOnlineDeviceMap(catEyeDerviceBean, catEyeDerviceBeanBdylist);
            CatEyeDerviceBean.OnlinesBean onlinesBean;
            for (CatEyeDerviceBean.BdylistBean bdylistBean : catEyeDerviceBeanBdylist) {
                String bid = bdylistBean.getBid();
                onlinesBean = onlineDeviceMap.get(bid);
                if (onlinesBean != null) {
                    // A device matches when its bound name equals the push's devid; for example,
                    // with devid "D1" and method 2, the first online bound device named "D1" opens
                    // a video call with that online entry's uid.
                    if (bdylistBean.getName().equals(pendingBean.getDevid())) {
                        Log.d("catnotnoy", "catAlertMsgNotfBean:" + pendingBean);
                        // Methods other than 1 and 2 start nothing but still end the loop and
                        // clear the pending message.
                        switch (pendingBean.getMethod()) {
                            case 1:
                                catAlartMsg(bid);
                                break;
                            case 2:
                                catDoorbellMsg(bid, onlinesBean.getUid());
                                break;
                        }
                        break;
                    }
                }
            }
            // Clears only if no newer push arrived during matching; otherwise the newer message
            // stays pending for the next event.
            synchronized (CatEyesPushService.class) {
                if (catAlertMsgNotfBean == pendingBean) {
                    catAlertMsgNotfBean = null;
                }
            }
        }
    }


    private void catAlartMsg(String bid) {
        Log.d("CatEyUtils", "=========" + bid);
        Intent it = new Intent(this, AlarmRecordActivity.class);
        //Intent传递参数
        it.putExtra("bid", bid);
        it.setAction(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context rather than an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    /**
     * Like catAlartMsg, but also passes the online uid and asks for a call with video.
     */
    private void catDoorbellMsg(String bid, String uid) {
        Log.d("CatEyUtils", "=========" + uid);
        Intent it = new Intent(this, VideoCallActivity.class);
        //Intent传递参数
        it.putExtra("uid", uid);
        it.putExtra("bid", bid);
        it.putExtra("callHasVideo", true);
        it.setAction(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }


    /**
     * A null bean gives an empty map; if two online entries share a bid, the later one wins. The
     * bdylist argument is only logged.
     */
    public Map<String, CatEyeDerviceBean.OnlinesBean> getOnlineDeviceMap(CatEyeDerviceBean catEyeDerviceBean, List<CatEyeDerviceBean.BdylistBean> bdylist) {
        Map<String, CatEyeDerviceBean.OnlinesBean> onlinesMap = new HashMap<>();
        if (catEyeDerviceBean != null) {
            onlinesMap.clear();
            Log.d("OnlinessdDerviceAdapter", "bdylist:" + bdylist);
            List<CatEyeDerviceBean.OnlinesBean> onlines = catEyeDerviceBean.getOnlines();
            Log.d("OnlinessdDerviceAdapter", "onlines:" + onlines);
            for (CatEyeDerviceBean.OnlinesBean online : onlines) {
                onlinesMap.put(online.getBid(), online);
            }
        }
        return onlinesMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the default EventBus would keep a reference to the destroyed service and
        // keep calling onMessage.
        eventBus.unregister(this);
    }

    /**
     * Returns as soon as the server login succeeds; the gateway selection and message sending run
     * about 1000 ms later on the handler, after this method has returned.
     */
    public static boolean login(String userName, String passWord) {
        boolean loginSuccess = false;
        // The connection is closed first, so each call reconnects from scratch.
        JsonUtils.connectionManager.closeConnection();
        try {
            if (!JsonUtils.connectionManager.isConnected()) {
                JsonUtils.connectionManager.connect();
            }
            if (JsonUtils.connectionManager.login(userName, passWord)) {
                SPUtils.put(Smart360Application.instance, "username", userName);
                SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
                loginSuccess = true;
                Commonutils.getHandler().postDelayed(() -> {
                    try {
                        boolean bool = Commonutils.judgeSelGateawy();
                        // When no gateway is selected, the first friend jid becomes the selection,
                        // or an empty string when there are none.
                        if (!bool) {
                            List<String> allEntries = ConnectionManager.getInstance().getAllFriendJid();
                            if (allEntries == null || allEntries.size() == 0) {
                                SPUtils.put(Smart360Application.getInstance(), "gateawy_sel_jid", "");
                            } else {
                                SPUtils.put(Smart360Application.getInstance(), "gateawy_sel_jid", allEntries.get(0));
                            }
                        }
                        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
                        AddFunctionUtils.sendMessage(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginSuccess = false;
        }
        return loginSuccess;
    }
}
