/*
 * Reacts to XMPP connection events. A normal close clears all notifications. An error close either
 * schedules repeated Timetask runs or, on a "conflict" error while logged in, tears the session
 * down and returns to LoginActivity. Failed reconnections trigger at most two one-shot Timetask
 * retries, counted in i and reset by a successful reconnection.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.Timetask;

import java.util.Timer;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class TaxiConnectionListener implements ConnectionListener {
    /**
     * Holds the most recently created retry Timer; each retry replaces it.
     */
    private Timer tExit;
    //登录间隔时间
    private int logintime = 200;
    private int i = 0;

    @Override
    public void connected(XMPPConnection xmppConnection) {
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean b) {
    }

    @Override
    public void connectionClosed() {
        // 移除相应的通知
        NotificationManager nm = (NotificationManager) Smart360Application.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

    }

    /**
     * 连接出错
     */
    @Override
    public void connectionClosedOnError(Exception e) {
        Log.i("TaxiConnectionListener", "连接关闭异常" + e.getMessage());
        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
        // A null message counts as no conflict and takes the retry path. Per the toast, a conflict
        // means the account logged in elsewhere.
        boolean isConflict = e.getMessage() != null && e.getMessage().contains("conflict");
        if (!isConflict) {
            // 定时重新登录
            tExit = new Timer();
            // Repeating schedule: the first run comes after logintime (200 ms), then one every
            // 2000 ms.
            tExit.schedule(new Timetask(), logintime, 2000);
        } else if (SPUtils.getBoolean(Smart360Application.getInstance(), "isLogin")) {
            // 移除相应的通知
            NotificationManager nm = (NotificationManager) Smart360Application.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            ConnectionManager.getInstance().closeConnection();
            Commonutils.showToast(Smart360Application.getInstance(), "亲,您的帐号在在异地登录,请立即修改密码");
            // 关闭全部Activity
            Smart360Application.getInstance().closeAllActivity();
            // 启动登陆Activity
            Intent intent = new Intent(Smart360Application
                    .getInstance(), LoginActivity.class);
            // Required because the Activity is started from the application context, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Smart360Application.getInstance().startActivity(
                    intent);
        }
    }

    @Override
    public void reconnectionSuccessful() {
        i = 0;
    }

    @Override
    public void reconnectingIn(int i) {

    }

    @Override
    public void reconnectionFailed(Exception e) {
        e.printStackTrace();
        // 通知可视对讲界面状态
        if (i < 2) {
            SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
            ConnectionManager.getInstance().closeConnection();
            tExit = new Timer();
            tExit.schedule(new Timetask(), logintime);
            i++;
        }
    }

}
