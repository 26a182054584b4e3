/*
 * Startup screen that registers for network events and resets a few saved flags, then asks the
 * server for an update policy and routes the user to the guide, the login page or the main page.
 * initData sends the "update" request with this activity as the callback target; only update()
 * among the callbacks acts, storing the policy and setting whether the update can be skipped. When
 * auto-login is on, saved credentials are read and passed to login(), which connects, logs in and
 * opens the main page or falls back to the login page. With no network a dialog is shown, and the
 * next NetEventBean runs initData again. EventBus is registered in onCreate before initData and
 * unregistered in onDestroy.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.APPUpdatebean;
import ixmebex.cn.dsns_znjj.bean.EZTokenBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtAccountBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtStatus;
import ixmebex.cn.dsns_znjj.bean.NetEventBean;
import ixmebex.cn.dsns_znjj.bean.PostMessage;
import ixmebex.cn.dsns_znjj.bean.RegistSmartHomeBean;
import ixmebex.cn.dsns_znjj.bean.SmartUserInfo;
import ixmebex.cn.dsns_znjj.bean.SmsPostMessage;
import ixmebex.cn.dsns_znjj.bean.SplashAdvert;
import ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb.AppUpdatePolicyBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.interf.DSNSserversIntef;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DSNSserversUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.CustomDialog;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends Activity implements DSNSserversIntef {

    private ConnectionManager connectionManager;
    private DSNSserversUtils dsnSserversUtils;
    private EventBus eventBus;
    /**
     * Non-null only after netWorkingTips created the no-network dialog; onMessage uses this as the
     * signal to clear it and retry startup.
     */
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme must be set before super.onCreate so the window is created with the splash style.
        setTheme(R.style.AppSplash);
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        AppManager.getAppManager().addActivity(this);
        eventBus.register(this);
        // Update is treated as skippable by default until update() receives a policy that says
        // otherwise.
        SPUtils.put(this, "app_update_can_skip", true);
        // Each launch starts as logged out; the flag is only reset here.
        SPUtils.put(Smart360Application.getInstance(), "isLogin", false);
        connectionManager = ConnectionManager.getInstance();
        dsnSserversUtils = DSNSserversUtils.getInstance();
        // Runs last because it needs dsnSserversUtils and connectionManager assigned above.
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 网络异常提示
     */
    private void netWorkingTips() {
        // A dialog already on screen is not rebuilt; the user only gets a toast.
        if (customDialog != null && customDialog.isShowing()) {
            Commonutils.showToast(this, "您已进入网络异次元");
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("亲,当前未连接网络\n\r请立即连接网络哟~");
            builder.setTitle("温馨提示");
            // Opens the system airplane-mode settings so the user can turn networking back on; the
            // splash stays behind it waiting for a network event.
            builder.setPositiveButton("确定", (dialog, which) -> {
                Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
                // Cancelling gives up on startup and closes every activity tracked by the
                // application.
                Smart360Application.getInstance().closeAllActivity();
            });
            customDialog = builder.create();
            customDialog.show();
            // Outside touches cannot dismiss it, so one of the two buttons must be pressed.
            customDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetEventBean netEventBean) {
        System.out.println(netEventBean);
        // The dialog is dismissed only if it is currently showing. initData() runs again only once
        // after the network dialog was created, which repeats the update request and the navigation.
        if (customDialog != null) {
            if (customDialog.isShowing()) {
                Commonutils.showToast(this, "网络已连接");
                customDialog.dismiss();
            }
            // Cleared before the retry so that, if the network is still down, netWorkingTips
            // builds a fresh dialog instead of only showing a toast.
            customDialog = null;
            initData();
        }
    }

    /**
     * 检查更新，并进入引导页、登录页或自动登录
     */
    protected void initData() {
        // TreeMap keeps the query parameters sorted by key, giving appver, package, published, ver
        // in that order.
        Map<String, String> parm = new TreeMap<>();
        parm.put("package", getPackageName());
        parm.put("ver", "0");
        parm.put("appver", Commonutils.getVersionCode(this) + "");
        parm.put("published", "true");
        // The response is handed back through this activity's update() callback, while the routing
        // below carries on without waiting for it.
        dsnSserversUtils.HttpGetJsonRequest("update", parm, this);

        SPUtils.put(this, "isupdata", false);
        // When is_frist_inst is not yet true the guide opens once and the flag is set, so later
        // launches take the login branch.
        if (!SPUtils.getBoolean(this, "is_frist_inst")) {
            startActivity(new Intent(this, GuideActivity.class));
            SPUtils.put(this, "is_frist_inst", true);
            finish();
        } else {
            if (SPUtils.getBoolean(this, "AutoLogin")) {//检测自动登录的标识是否为true
                // Without a network the splash stays open on the dialog; routing resumes from
                // onMessage.
                if (!Commonutils.checkNetWork(this)) {
                    //当未连接网络时进行网络设置
                    netWorkingTips();
                } else {
                    // Reading the saved credentials and logging in are passed to
                    // Commonutils.runInThread.
                    Commonutils.runInThread(() -> {
                        try {//读取保存的账户数据，进行自动登录
                            Properties pro = Commonutils.getProObject(SplashActivity.this);
                            // A missing properties object or an empty username or password turns
                            // auto-login off and opens the login page.
                            if (pro != null) {//判断是否有账户或者密码被清空
                                String username1 = pro.getProperty("username");
                                String password1 = pro.getProperty("password");
                                if (TextUtils.isEmpty(username1) || TextUtils.isEmpty(password1)) {
                                    SPUtils.put(this, "AutoLogin", false);
                                    Commonutils.startActivity(SplashActivity.this, LoginActivity.class);
                                    finish();
                                } else {
                                    login(username1, password1);
                                }
                            } else {
                                SPUtils.put(this, "AutoLogin", false);
                                Commonutils.startActivity(SplashActivity.this, LoginActivity.class);
                                finish();
                            }
                        } catch (Exception e) {
                            Commonutils.startActivity(SplashActivity.this, LoginActivity.class);
                            finish();
                        }

                    });
                }
            } else {
                Commonutils.startActivity(this, LoginActivity.class);
                finish();
            }
        }
    }

    /**
     * Closes any existing connection, connects, then logs in with the given credentials. On
     * success it saves the username, opens MainActivity and schedules gateway selection; on a
     * false result or any exception it closes the connection, turns auto-login off and opens
     * LoginActivity.
     */
    public void login(final String userName, final String passWord) {
        // Closing first makes every attempt start from a new connection.
        connectionManager.closeConnection();
        try {
            if (!connectionManager.isConnected()) {
                connectionManager.connect();
            }
            // If login returns false without throwing, AutoLogin is cleared and the login page opens.
            if (connectionManager.login(userName, passWord)) {
                SPUtils.put(SplashActivity.this, "username", userName);
                SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
                Commonutils.startActivity(SplashActivity.this, MainActivity.class);
                SplashActivity.this.finish();
                // Runs 1000 ms later through the shared handler, after this activity has already
                // finished.
                Commonutils.getHandler().postDelayed(() -> {
                    try {
                        // When judgeSelGateawy returns false, the first friend JID becomes the
                        // selected gateway, or an empty string if there are none.
                        if (!Commonutils.judgeSelGateawy()) {
                            List<String> allEntries = ConnectionManager.getInstance().getAllFriendJid();
                            if (allEntries != null && allEntries.size() != 0)
                                SPUtils.put(Smart360Application.getInstance(), "gateawy_sel_jid", allEntries.get(0));
                            else
                                SPUtils.put(Smart360Application.getInstance(), "gateawy_sel_jid", "");
                        }
                        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
                        AddFunctionUtils.sendMessage(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 1000);
            } else {
                SplashActivity.this.connectionManager.closeConnection();
                SPUtils.put(SplashActivity.this, "AutoLogin", false);
                Commonutils.startActivity(SplashActivity.this, LoginActivity.class);
                SplashActivity.this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as a refused login, plus a toast telling the user auto-login failed.
            SplashActivity.this.connectionManager.closeConnection();
            Commonutils.showToast(SplashActivity.this, "亲,自动登录出情况啦");
            SPUtils.put(SplashActivity.this, "AutoLogin", false);
            Commonutils.startActivity(SplashActivity.this, LoginActivity.class);
            SplashActivity.this.finish();
        }
    }

    @Override
    public void sms(int code, SmsPostMessage postMessage) {

    }

    @Override
    public void resetpassword(int code, PostMessage postMessage) {

    }

    @Override
    public void registerwrt(GetWrtStatus getWrtStatus) {

    }

    @Override
    public void wrtaccount(GetWrtAccountBean getWrtAccountBean) {

    }

    @Override
    public void registerszh(RegistSmartHomeBean registSmartHomeBean) {

    }

    @Override
    public void szhaccount(SmartUserInfo smartUserInfo) {

    }

    @Override
    public void feedback(int code, PostMessage postMessage) {

    }

    @Override
    public void ystoken(EZTokenBean ezTokenBean) {

    }

    /**
     * Replaces the stored update policy with the one received and decides whether the user may
     * skip the update.
     */
    @Override
    public void update(APPUpdatebean aPPUpdatebean) {
        if (aPPUpdatebean.getPolicy() != null) {
            APPUpdatebean.PolicyBean policy = aPPUpdatebean.getPolicy();
            // deleteAll before insert leaves the table holding just this one policy.
            Smart360Application.appUpdatePolicyBeanDao.deleteAll();
            Smart360Application.appUpdatePolicyBeanDao.insert(new AppUpdatePolicyBean(policy.isCan_skip(),
                    policy.getCreation_time(), policy.getDescritpion(), policy.getLast_modified_time(),
                    policy.getLink(), policy.getLink_backup(), policy.getMax_versioncode(), policy.getMin_versioncode(),
                    policy.getPackage_version(), policy.getPackage_name(), policy.getPolicy_id(), policy.isPublished(),
                    policy.getTitle(), policy.getVersion()));
            // Only an installed version older than the policy's package version takes can_skip
            // from the policy; e.g. installed 10, package 12 uses can_skip, while installed 12,
            // package 12 sets true.
            if (Commonutils.getVersionCode(this) < policy.getPackage_version()) {
                SPUtils.put(this, "app_update_can_skip", policy.isCan_skip());
            } else {
                SPUtils.put(this, "app_update_can_skip", true);
            }
        } else {
            // No policy in the response means the update can be skipped.
            SPUtils.put(this, "app_update_can_skip", true);
        }
    }

    @Override
    public void splash(SplashAdvert splashAdvert) {

    }
}
