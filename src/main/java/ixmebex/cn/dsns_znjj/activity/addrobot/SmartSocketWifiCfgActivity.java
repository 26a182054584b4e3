/*
 * Guides the user onto a usable Wi-Fi network, then sends its SSID and password to a new smart
 * socket through the SDK's smart link and registers the socket. valiWifiChangeView shows either
 * the config form or the open-settings button, and rechecks every second until Wi-Fi is usable.
 * The save button leads to configStart, which starts smart link, a cyclic UDP scan and a 60 s
 * timeout. The first scanned device whose id is not in exsitsDevs goes to handleScanedDevice,
 * which uploads it through SmartSocketBiz. cancelOprerate tears all of this down, and the
 * synchronized alreayDiscover flag, shared by the scan listener and the main-thread code, makes
 * only one device get handled.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.ConnectionType;
import com.ws.sdk.api.OnNewDeviceScannedListener;
import com.ws.up.frame.UniId;
import com.ws.utils.TaskPool;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.SmartSocketBiz;
import ixmebex.cn.dsns_znjj.engine.UserEntity;
import ixmebex.cn.dsns_znjj.exception.BaseException;
import ixmebex.cn.dsns_znjj.exception.UserIdIsNullException;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.WifiInfoUtils;
import ixmebex.cn.dsns_znjj.utils.WifiSecurity;
import ixmebex.cn.dsns_znjj.utils.WifiUtils;

import java.util.ArrayList;

public class SmartSocketWifiCfgActivity extends SmartBaseActivity {

    private static final String TAG = SmartSocketWifiCfgActivity.class.getSimpleName();

    /**
     * Milliseconds after which timeoutTask abandons the configuration if no new socket was
     * handled.
     */
    private static final int configTimeout = 60000;

    private LinearLayout mOpenWifiBtnParent;
    private Button openWifiBtn;
    private LinearLayout addBoxParent;
    private EditText ssidNameEdt;
    private EditText ssidPwdEdt;
    private Button saveBtn;

    private Handler handler;

    private int netWorkId;

    private String ssid;

    /**
     * Security type of the current Wi-Fi from WifiSecurity, refreshed by initData; 0 is treated as
     * an open network, which makes the password optional and the password field read-only.
     */
    private int encryptType;

    private MyProgressDialog progressDialog;

    /**
     * True once a device has been taken or the operation cancelled, false again at each
     * configStart; the scan listener reads it, so it is only touched through the synchronized
     * accessors.
     */
    private boolean alreayDiscover;

    /**
     * Id strings of sockets the caller already knows; a scanned device whose UniId string is in
     * this list is ignored. It is never null after getIntentData.
     */
    private ArrayList<String> exsitsDevs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_add_box_with_ap);
        Smart360Application.getInstance().activityList.add(this);
        handler = new Handler();
        getIntentData();
        setupView();
        addListeners();
        // Runs once at start so the right panel shows immediately and the one-second recheck loop
        // starts if Wi-Fi is not usable yet.
        valiWifiChangeView();
    }

    synchronized public void setAlreayDiscoverOrCancel(boolean alreayDiscover) {
        this.alreayDiscover = alreayDiscover;
    }

    synchronized public boolean isAlreayDiscoverOrCancel() {
        return this.alreayDiscover;
    }

    private void getIntentData() {
        ArrayList<String> exsitsDevs = (ArrayList<String>) getIntent()
                .getSerializableExtra("EXTRA_KEY_SMART_SOCKET_EXISTS_DEVICES");
        // A missing extra becomes an empty list, so the contains check in the scan listener never
        // sees null.
        if (exsitsDevs == null) {
            exsitsDevs = new ArrayList<>();
        }
        setExsitsDevs(exsitsDevs);
    }

    synchronized public void setExsitsDevs(ArrayList<String> exsitsDevs) {
        this.exsitsDevs = exsitsDevs;
    }

    public ArrayList<String> getExsitsDevs() {
        return this.exsitsDevs;
    }

    /**
     * Undoes everything configStart started: smart link, the cyclic scan task and the pending
     * timeoutTask. It is reached from success, failure, timeout, the dialog's back press and
     * onDestroy. Setting the flag first makes any late scan callback ignore its device.
     */
    synchronized public void cancelOprerate() {
        setAlreayDiscoverOrCancel(true);
        WsSdk.getDevManager().getDeviceScanner().stopScan();
        WsSdk.getDevManager().getDeviceScanner().stopSmartLink();
        removeTask(timeoutTask);
        TaskPool.DefTaskPool().CancelCycTask(startScan);
    }

    /**
     * Scheduled as a cyclic task by configStart and cancelled by cancelOprerate; each run starts a
     * UDP scan with 3000 as its duration argument.
     */
    private Runnable startScan = new Runnable() {

        @Override
        public void run() {
            WsSdk.getDevManager()
                    .getDeviceScanner()
                    .startScan(ConnectionType.UDP, 3000,
                            new OnNewDeviceScannedListener() {

                                @Override
                                public void onNewDevice(final UniId uniId, boolean isFirstDetect) {
                                    // Accepts only a non-null device that is not already known.
                                    // The flag is set before the hand-off to the main thread, so
                                    // later callbacks fail the first test and at most one device
                                    // reaches handleScanedDevice.
                                    if (!isAlreayDiscoverOrCancel() && (uniId != null) && !getExsitsDevs().contains(uniId.toString())) {
                                        setAlreayDiscoverOrCancel(true);
                                        RunTaskInMainThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                handleScanedDevice(uniId);
                                            }
                                        });
                                    }
                                }
                            });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.network_open:// 打开wifi按钮事件
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;

            case R.id.add_box_save_btn:
                hiddenInputMethod();
                // Re-reads the connection before configuring, so ssid and encryptType match the
                // network connected at the moment of the click.
                boolean isAvailiable = valiWifiChangeView();
                if (isAvailiable) {
                    configStart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posted every 1000 ms by valiWifiChangeView while Wi-Fi is unusable, so the form appears on
     * its own once the user connects in system settings.
     */
    private Runnable checkWifiTask = new Runnable() {

        @Override
        public void run() {
            valiWifiChangeView();
        }
    };

    private void handleScanedDevice(UniId uniId) {
        try {
            // The name and socket labels are set on the SDK device before its access info is read
            // and serialized for upload.
            WsSdk.getDevManager().getDevice(uniId).setName("小智Colorful智能插线板");
            String[] socketNames = {"蓝色插孔", "红色插孔", "绿色插孔"};
            WsSdk.getDevManager().getDevice(uniId).setSocketNames(socketNames);
            String deviceInfo = WsSdk.getDevManager().getDeviceAccessInfo(uniId).toString();
            // Scanning and the timeout are stopped before the server call, so neither can
            // interfere with the upload that follows.
            cancelOprerate();
            showProgressDialog("正在添加插排...");
            SmartSocketBiz.getInstance().addDevice(deviceInfo, new SmartSocketBiz.ISmartSocketCallbk() {
                @Override
                public void onEvent(int command, Object responseBody) {
                    dismissDialog();
                    // Command 1 is success, and finishing is delayed 100 ms after the toast.
                    // Command 2 carries an Exception body. Any other command is ignored.
                    switch (command) {
                        case 1:
                            Commonutils.showToast(context, "添加成功");
                            RunTaskInMainThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 100);
                            break;
                        case 2:
                            Exception exception = (Exception) responseBody;
                            String failMsg = getString(R.string.common_operate_fail);
                            // Failure text is chosen in this order: the not-logged-in message for
                            // UserIdIsNullException, the exception's own message for any other
                            // BaseException, otherwise the generic failure string.
                            if (exception instanceof UserIdIsNullException) {
                                failMsg = "您还没有登录";
                            } else if (exception instanceof BaseException) {
                                failMsg = exception.getMessage();
                            }
                            Commonutils.showToast(context, failMsg);
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            cancelOprerate();
            dismissDialog();
            Commonutils.showToast(context, getString(R.string.common_operate_fail));
        }
    }

    private void configStart() {
        String pwd = ssidPwdEdt.getText().toString().trim();
        // A password is required only on an encrypted network; an open network passes an empty
        // password to smart link.
        if (encryptType != 0 && TextUtils.isEmpty(pwd)) {
            Commonutils.showToast(context, "请输入wifi密码");
            return;
        } else {
            // Clearing the flag re-arms the scan listener. Smart link, the cyclic scan, the
            // timeout and the dialog then start in that order.
            setAlreayDiscoverOrCancel(false);
            WsSdk.getDevManager().getDeviceScanner().startSmartLink(ssid, pwd);
            TaskPool.DefTaskPool().PushCycTask(startScan, 3000, 0);
            RunTaskInMainThreadDelayed(timeoutTask, configTimeout);
            if (encryptType != 0) {
                UserEntity.getInstance();
                // The password is stored per SSID so that initData can prefill it on the next
                // visit to the same network.
                UserEntity.saveSSIDPwd(ssid, pwd);
            }
            showProgressDialog("正在配置插排网络...");
        }

    }

    private void showProgressDialog(String text) {
        if (progressDialog != null)
            progressDialog.show(text);
    }

    private void dismissDialog() {
        // Skips dismissing while the activity is finishing, since the add callback can arrive
        // after finish has begun.
        if (progressDialog != null && !SmartSocketWifiCfgActivity.this.isFinishing())
            progressDialog.dismiss();
    }

    /**
     * Runs configTimeout ms after configStart unless cancelOprerate removed it first, for example
     * when a device was found.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
            cancelOprerate();
            Commonutils.showToast(SmartSocketWifiCfgActivity.this.context, "未发现新插排");
        }
    };

    private boolean valiWifiChangeView() {
        boolean r = false;
        boolean isConnectedWifi = WifiUtils.isConnectWifi(context);

        // Wi-Fi counts as usable only when connected, not joined to the "smallzhi-ap" network, and
        // the SSID reads non-empty; otherwise the open-Wi-Fi panel shows and the check repeats.
        if (isConnectedWifi && !WifiUtils.isConnectWifi(context,"smallzhi-ap") && !TextUtils.isEmpty(WifiInfoUtils.getWifiSsid(context))) {
            addBoxParent.setVisibility(View.VISIBLE);
            mOpenWifiBtnParent.setVisibility(View.GONE);

            // Stops the recheck loop once Wi-Fi is usable.
            handler.removeCallbacks(checkWifiTask, null);

            // Runs on every successful check, including each save click, so the SSID and security
            // type follow any network change.
            initData();

            r = true;
        } else {
            addBoxParent.setVisibility(View.GONE);
            mOpenWifiBtnParent.setVisibility(View.VISIBLE);

            handler.postDelayed(checkWifiTask, 1000);
        }
        return r;
    }

    private void initData() {
        netWorkId = WifiInfoUtils.getWifiNetWorkId(this);
        ssid = WifiInfoUtils.getWifiSsid(this);
        encryptType = WifiSecurity.getCurrentWifiSecurity(this);

        ssidNameEdt.setText(ssid);
        if (encryptType == 0) {
            ssidPwdEdt.setHint("当前网络没有加密");
            ssidPwdEdt.setText("");
            ssidPwdEdt.setClickable(false);
            ssidPwdEdt.setFocusableInTouchMode(false);
            ssidPwdEdt.setFocusable(false);
        } else {
            UserEntity.getInstance();
            // A saved password is filled in only when one exists for this SSID and the field is
            // still empty, so a password the user typed is kept.
            String pwd = UserEntity.getSSIDPwdFromPref(ssid);
            if (pwd != null) {
                if (TextUtils.isEmpty(ssidPwdEdt.getText().toString().trim())) {
                    ssidPwdEdt.setText(pwd);
                }
            }
        }
    }

    private void addListeners() {
        openWifiBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    /**
     * 访问各个控件
     */
    private void setupView() {
        initTitle("返回", "配置插排");
        mOpenWifiBtnParent = (LinearLayout) findViewById(R.id.network_parent);
        openWifiBtn = (Button) findViewById(R.id.network_open);
        addBoxParent = (LinearLayout) findViewById(R.id.add_box_parent);
        ssidNameEdt = (EditText) findViewById(R.id.add_box_wifi_name_edt);
        ssidPwdEdt = (EditText) findViewById(R.id.add_box_wifi_psw_edt);
        saveBtn = (Button) findViewById(R.id.add_box_save_btn);
        // Created once and reused for both the configuring and the adding stage;
        // showProgressDialog only changes its text.
        progressDialog = new MyProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scanner, smart link, cyclic scan, timeout and Wi-Fi recheck so that none of
        // them outlive the activity.
        cancelOprerate();
        handler.removeCallbacks(checkWifiTask);
    }

    //---------------------------------------------Dialog-------------------------------------------

    private class MyProgressDialog extends Dialog {

        private TextView tipTv;
        private ImageView loadIv;
        private TextView progressTv;

        public MyProgressDialog(Context context) {
            super(context, R.style.load_style);
        }

        public void show(String tipText) {
            super.show();
            tipTv.setText(tipText);
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.load_animation);
            loadIv.startAnimation(animation);
        }

        @Override
        public void onBackPressed() {
            // Back on the dialog cancels the whole configuration instead of only hiding the
            // dialog.
            cancelOprerate();
            super.onBackPressed();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_config_box_with_ap_hot);
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dialog_config_box_with_ap_main_layout);
            ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
            // The dialog is 504/720 of the screen width; for a 1080 px screen that is 1080 * 504 /
            // 720 = 756 px.
            params.width = getScreenWidthPx() * 504 / 720;
            mainLayout.setLayoutParams(params);
            tipTv = (TextView) findViewById(R.id.dialog_config_box_with_ap_tip_tv);
            loadIv = (ImageView) findViewById(R.id.dialog_config_box_with_ap_iv);
            progressTv = (TextView) findViewById(R.id.dialog_config_box_with_ap_tv);
            progressTv.setVisibility(View.GONE);
        }
    }
}
