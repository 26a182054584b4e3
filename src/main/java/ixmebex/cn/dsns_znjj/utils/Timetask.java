/*
 * Timer task that restores the network session after a disconnect, using credentials from the
 * app's properties file. Each run connects if needed. Then, only when the stored isLogin flag is
 * true, it logs in the cat-eye service and the connection, republishes the user id and phone,
 * broadcasts the login state and starts the assistant engine. The task cancels itself only at the
 * end of that path. A run that returns early, finds isLogin false or throws leaves the task
 * uncancelled.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.content.Intent;
import android.util.Log;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;

import java.util.Properties;
import java.util.TimerTask;

public class Timetask extends TimerTask {
    /**
     * Kept between runs: if the properties cannot be loaded on a later run, the values read on an
     * earlier run are still used.
     */
    private String username;
    private String password;

    @Override
    public void run() {
        Properties pro = Commonutils
                .getProObject(Smart360Application.instance);
        if (pro != null) {
            username = pro.getProperty("username");
            password = pro.getProperty("password");
        }

        if (username == null || password == null) {
            return;
        }

        Log.i("TaxiConnectionListener", "尝试登录");
        try {
            ConnectionManager connectionManager = ConnectionManager
                    .getInstance();
            if (!connectionManager.isConnected()) {
                connectionManager.connect();
            }
            // Reconnecting above happens without this flag; everything below only restores a
            // session the user had already logged into.
            if (SPUtils.getBoolean(Smart360Application.getInstance(), "isLogin")) {
                Commonutils.showToast(Smart360Application.getInstance(),
                        "断网重连中...");


                CatEyeUtils catEyeUtils = CatEyeUtils.geCatEyeUtilstInstance();
                if (!catEyeUtils.isloging()) {
                    catEyeUtils.loginCatEye(Smart360Application.getInstance(), SPUtils.getString(Smart360Application.getInstance(), "gateawy_sel_jid"));
                }

                // login is called only when the connection reports no login, so a session that is
                // already restored is not logged in twice.
                if (!connectionManager.isLogin()) {
                    connectionManager.login(Smart360Application.instance,
                            username, password);
                }
                // Copies the stored userid int and the current username under the keys that hold
                // the active user.
                SPUtils.put(Smart360Application.instance,
                        "PRE_KEY_USER_ID_INT", SPUtils.getInt(
                                Smart360Application.getInstance(), "userid"));
                SPUtils.put(Smart360Application.instance,
                        "PRE_KEY_USER_MOBILE_STRING", username);
                Smart360Application.instance
                        .sendBroadcast(new Intent("BROADCAST_ACTION_LOGIN_STATUS_CHANGE")
                                .putExtra(
                                        "EXTRA_KEY_LOGIN_STATUS_ISLOGIN_BOOLEAN",
                                        true));
                AssistantServiceUtils.BoxEngineCreate();
                // Stops further runs once the session is restored; an exception thrown above skips
                // this line.
                cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
