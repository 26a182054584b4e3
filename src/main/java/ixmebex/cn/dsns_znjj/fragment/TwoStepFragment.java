/*
 * Runs the second step of adding a robot through its Wi-Fi hotspot. It waits until the phone is on
 * an ordinary Wi-Fi network, fills in that network's name and saved password, then uses
 * ApConnectionClient to search for and join the hotspot, send the network details, and check the
 * robot's network state. Every client request reports back through the single
 * connectionNotifyCallbk, whose event codes move the flow on, switch the two dialogs, restore the
 * phone's original network and open either the naming screen or the failure screen. onAttach must
 * run before onCreateView, which builds the views, dialogs, client and receiver. configStart
 * begins the search.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braverix.wifiapconnection.assi.ApConnectionClient;
import com.braverix.wifiapconnection.braverix.TranSportInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ModifyGatewayNameActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddFailActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.receiver.WifiReceiver;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.utils.WifiInfoUtils;
import ixmebex.cn.dsns_znjj.utils.WifiSecurity;
import ixmebex.cn.dsns_znjj.utils.WifiUtils;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;

/**
 * Clicks on its own buttons and edits of the password field come back to this fragment; only the
 * password field is registered as a TextWatcher source.
 */
public class TwoStepFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private LinearLayout addBoxParent;
    /**
     * 打开wifi按钮
     */
    private Button openWifiBtn;
    /**
     * wifi名称Edt
     */
    private EditText ssidNameEdt;
    /**
     * wifi密码
     */
    private EditText ssidPwdEdt;
    /**
     * 保存按钮
     */
    private Button saveBtn;
    /**
     * 机器人序列号
     */
    protected String boxSn;
    /**
     * Set to true once the flow falls back to asking the user to join the hotspot by hand; read
     * and reset from outside through isStartWifi and setStartWifi.
     */
    private boolean startWifi;

    /**
     * Created in onCreateView, so valiWifiChangeView and onDestroy rely on onCreateView having run
     * first.
     */
    private Handler handler;


    public boolean isStartWifi() {
        return startWifi;
    }

    public void setStartWifi(boolean startWifi) {
        this.startWifi = startWifi;
    }

    /**
     * 手机WIFI连接检测事件
     */
    private WifiReceiver wifiReceiver;

    @Override
    public void onClick(View v) {
        // Only the open-Wi-Fi button has a case; any other clicked view id falls through and does
        // nothing.
        switch (v.getId()) {

            case R.id.network_open:// 打开wifi列表界面
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
        }
    }
    /**
     * Checks the trimmed password, so a field holding only spaces, such as "  ", counts as empty
     * and returns true.
     */
    public boolean isStart(){
        String password = ssidPwdEdt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            return true;
        }
        return false;
    }

    /**
     * Stores the trimmed password under the ssid field, which holds the network name read in
     * initData, not under the edited name text. The search id is kept so cancelOprerate can cancel
     * it.
     */
    public void configStart(){
            String password = ssidPwdEdt.getText().toString().trim();
            SPUtils.put(mContext, ssid, password);
            searchRequestId = connectionClient.startSearchAp(connectionNotifyCallbk);
            showScanDialog("正在寻找热点...");
    }

    /**
     * The dialogs exist only after setupView, so a call made before onCreateView shows nothing.
     */
    private void showScanDialog(String string) {
        if (null != scanApHotDialog) {
            scanApHotDialog.show(string);
        }
    }

    /**
     * When set to true, later initData calls leave the stored network fields and both edit texts
     * untouched.
     */
    public void setHandler(boolean isHandler) {
        this.isHandler = isHandler;
    }

    private boolean isHandler;
    private Activity mContext;
    private View view;

    /**
     * Fetches the InputMethodManager only on first use, then hides the keyboard for whichever view
     * has focus; if nothing has focus, it does nothing.
     */
    public void hiddenInputMethod() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        try {
            // 隐藏软键盘
            View currentFocus = mContext.getCurrentFocus();
            if (null != currentFocus) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private InputMethodManager inputMethodManager;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Fires only for the password field and saves both texts untrimmed, keyed by the name
     * currently in the name field, so each edit overwrites the stored password for that name.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String ssid = ssidNameEdt.getText().toString();
        String password = ssidPwdEdt.getText().toString();
        SPUtils.put(mContext, ssid, password);
    }

    /**
     * 进度条Dialog
     */
    private MyProgressDialog progressDialog;

    private ScanApHotDialog scanApHotDialog;
    /**
     * WiFi连接检测任务
     */
    private Runnable checkWifiTask = () -> valiWifiChangeView(true);
    /**
     * Built in onCreateView with the host activity; every search, connect, send and check request
     * goes through it.
     */
    private ApConnectionClient connectionClient;
    /**
     * Snapshot of the phone's own network, taken in initData, used to rejoin it after talking to
     * the hotspot; the -1 defaults remain until initData runs.
     */
    private String ssid = "";
    private int netWorkId = -1;
    private int encryptType = -1;

    /**
     * Ids returned by the client for each running request, kept only so cancelOprerate can cancel
     * them; -1 means that request was never started.
     */
    private int searchRequestId = -1;
    private int connectRequestId = -1;
    private int reConnectWifiRequestId = -1;
    private int sendWifiInfoRequestId = -1;
    private int checkBoxWifiStateRequestId = -1;

    /**
     * Called when the user backs out of a dialog: it cancels all five tracked requests, then asks
     * the client to rejoin the saved network without a follow-up check.
     */
    private void cancelOprerate() {
        connectionClient.cancelRequest(reConnectWifiRequestId);
        connectionClient.cancelRequest(searchRequestId);
        connectionClient.cancelRequest(connectRequestId);
        connectionClient.cancelRequest(sendWifiInfoRequestId);
        connectionClient.cancelRequest(checkBoxWifiStateRequestId);
        connectionClient.reConnectNormalWifiNotCheck(ssid, netWorkId);
    }
    /**
     * Fills the name field with the current network's SSID and the password field with the value
     * saved under that SSID, which in turn triggers afterTextChanged and saves it again.
     */
    public void initData() {
        if (!isHandler) {
            netWorkId = WifiInfoUtils.getWifiNetWorkId(mContext);
            ssid = WifiInfoUtils.getWifiSsid(mContext);
            encryptType = WifiSecurity.getCurrentWifiSecurity(mContext);
            ssidNameEdt.setText(ssid);
            ssidPwdEdt.setText(SPUtils.getString(mContext, ssid));
        }
    }

    /**
     * 0 until startWifi runs, then 1; nothing in this class sets it back to 0. It decides whether
     * codes 2, 3, 10 and 12 divert to manual joining or end the flow with an error.
     */
    private int start = 0;

    /**
     * AP连接事件回调
     */
    private ApConnectionClient.ApConnectionNotifyCallbk connectionNotifyCallbk = new ApConnectionClient
            .ApConnectionNotifyCallbk() {

        // Single handler for every request's events, run in three passes: dismiss dialogs, maybe
        // restore the phone's network, then branch on the code to start the next request or to
        // pick an error message.
        @Override
        public void onEvent(int what, Object obj) {
            // Only code 7 keeps boxSn; any other code clears it first, so a serial stored at code
            // 9 reaches the check at code 7 only if no other event comes in between.
            if (7 != what) {
                boxSn = null;
            }

            // Error-type codes close the dialogs, but 2, 3, 10 and 12 do so only once start is 1,
            // because on the first try those codes open Wi-Fi settings instead.
            if ((2 == what || 3 == what || 5 == what || 10 == what || 11 == what || 12 == what
                    || 13 == what || 6 == what || 8 == what || 17 == what || 15 == what || 16 == what)
                    &&((3 != what && 12 != what && 10 != what&& 2 != what )||start==1)) {
                dismissDialog();
            }
            if (3 == what || 5 == what || 9 == what || 10 == what
                    || 11 == what || 12 == what || 13 == what) {
                // Code 9 opens the restore dialog and starts a checked reconnect whose events come
                // back into this same callback.
                if (9 == what) {
                    showProgressDialog("正在恢复网络...");
                    reConnectWifiRequestId = connectionClient.reConnectNormalWifi(ssid, netWorkId,
                            connectionNotifyCallbk);
                } else if((3 != what && 12 != what && 10 != what)||start==1) {

                    // Rejoins the saved network without a check for codes 5, 11 and 13 always, and
                    // for 3, 10 and 12 only once start is 1.
                    connectionClient.reConnectNormalWifiNotCheck(ssid, netWorkId);
                }
            }

            // Any non-null value set below sends the flow to the failure screen after the switch.
            String errMsg = null;
            switch (what) {
                // Sends the network details to the robot; the result arrives as a later event.
                case 4:
                    //连接热点成功
                    sendTranSportInfo();
                    break;

                // Swaps the scan dialog for the progress dialog and starts the hotspot connect
                // with the same callback.
                case 1:
                    //扫描热点成功
                    dismissDialog();
                    showProgressDialog("正在连接热点网络...");
                    connectRequestId = connectionClient.startConnectAp(connectionNotifyCallbk);
                    break;

                case 13:
                    errMsg = "信息发送失败，连接断开";
                    break;

                // Reads the serial from a TranSportInfo payload; if the cast fails, the stack
                // trace is printed and boxSn stays null after the clearing above.
                case 9:
                    try {
                        TranSportInfo info = (TranSportInfo) obj;
                        boxSn = info.getBoxSn();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // On the first try (start 0), startWifi opens Wi-Fi settings and sets start to 1,
                // so the same code arriving later gives the error message instead.
                case 3:
                    if(start==0 ){
                        startWifi();
                    }else{
                    errMsg = "连接热点操作失败";}
                    break;

                case 5:
                    errMsg = "连接热点超时";
                    break;

                case 2:
                    if(start==0 ){
                        startWifi();
                    }else{
                    errMsg = "没有扫描到热点";}
                    break;

                case 6:
                    errMsg = "网络恢复操作失败";
                    break;

                case 8:
                    errMsg = "网络恢复超时";
                    break;

                case 11:
                    errMsg = "信息发送失败，接收超时";
                    break;

                case 10:
                    if(start==0 ){
                        startWifi();
                    }else  {
                    errMsg = "信息发送失败，连接失败或超时";}
                    break;

                //发送信息成功，获取小智信息成功
                case 14:
                    // The payload is taken to be the serial as a String; bindBoxBySN then opens
                    // either the naming screen or the failure screen.
                    showProgressDialog("正在绑定小智机器人...");
                    boxSn = (String) obj;
                    bindBoxBySN(boxSn);
                    break;

                case 15:
                    errMsg = "检查机器人联网状态操作失败";
                    break;

                case 16:
                    errMsg = "检查机器人联网状态超时";
                    break;

                case 17:
                    errMsg = "检查机器人联网状态数据异常";
                    break;
                case 12:
                    if(start==0 ){
                        startWifi();
                    }else{
                    errMsg = "接收到的数据不正确";}
                    break;

                // Uses the boxSn kept from an earlier event; because code 7 is the one code that
                // skips the clearing at the top, that value is still present here.
                case 7:
                    showProgressDialog("正在检查机器人联网状态...");
                    checkBoxWifiStateRequestId = connectionClient.checkBoxConnectWifiState(boxSn,
                            connectionNotifyCallbk);
                    break;

            }
            // Shows a toast from the application context, logs the message, and then opens the
            // failure screen, which also finishes the host activity.
            if (null != errMsg) {
                Commonutils.showToast(Smart360Application.instance, errMsg);
                Log.e(TAG, "msg:" + errMsg);
                startConfigFailActivity();
            }
        }
    };
    private LinearLayout mOpenWifiBtnParent;
    private String TAG=TwoStepFragment.class.getSimpleName();

    /**
     * 验证是否连接上了WIFI（且不是机器人热点）
     * @param needUpdateView true:如果连接上了WiFi，则更新view（展示WiFi名字等）
     *                       false:如果连接上了WiFi，不更新view的数据
     * @return 如果连接上了WiFi，则为true，否则为false
     */
    public boolean valiWifiChangeView(boolean needUpdateView) {
        // The phone counts as connected only if it is on Wi-Fi, that Wi-Fi is not "smallzhi-ap",
        // and the SSID is non-empty; otherwise the open-Wi-Fi prompt is shown.
        boolean isConnectWifi = WifiUtils.isConnectWifi(mContext);
        if (isConnectWifi && !WifiUtils.isConnectWifi(mContext, "smallzhi-ap")
                && !TextUtils.isEmpty(WifiInfoUtils.getWifiSsid(mContext))) {
            addBoxParent.setVisibility(View.VISIBLE);
            mOpenWifiBtnParent.setVisibility(View.GONE);
            // Stops the pending poll once Wi-Fi is found, so the task does not keep running.
            handler.removeCallbacks(checkWifiTask, null);
            if (needUpdateView) {
                initData();
            }
            return true;
        } else {
            addBoxParent.setVisibility(View.GONE);
            mOpenWifiBtnParent.setVisibility(View.VISIBLE);
            // Queues another check one second later; each failed check queues exactly one more.
            handler.postDelayed(checkWifiTask, 1000);
            return false;
        }

    }
    /**
     * Opens system Wi-Fi settings, sets start to 1 so the next failure of the same kind is final,
     * raises the startWifi flag and asks the user by toast to join smallzhi-ap.
     */
    private void startWifi(){ start=1;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
        startWifi=true;
        Toast.makeText(Smart360Application.instance,"请手动连接smallzhi-ap",Toast.LENGTH_LONG).show();
    }

    /**
     * 发送用户信息到智能机器人
     */

    public void sendTranSportInfo() {
        // The password is added only when encryptType is neither 0 nor -1, so an open network or
        // one never read by initData sends only the SSID and type.
        TranSportInfo transportInfo = new TranSportInfo();
        if (encryptType != 0 && encryptType != -1) {
            transportInfo.setPassword(ssidPwdEdt.getText().toString().trim());
        }
        transportInfo.setSSID(ssid);
        transportInfo.setEncryptType(encryptType);
        transportInfo.setPhoneNumber(SPUtils.getString(Smart360Application.getInstance(), "username"));
        // The user id is the first nine characters of the stored username; the full username goes
        // out as the phone number.
        transportInfo.setUserId(SPUtils.getString(Smart360Application.getInstance(), "username").substring(0, 9));
        showProgressDialog("正在发送用户信息...");
        sendWifiInfoRequestId = connectionClient.sendWifiInfoToBox(transportInfo, connectionNotifyCallbk);
    }

    /**
     * 绑定智能机器人
     *
     * @param boxSn
     */
    private void bindBoxBySN(String boxSn) {
        // A non-empty serial leads to the naming screen and finishes the host; an empty or null
        // serial shows a toast and goes to the failure screen.
        if (!TextUtils.isEmpty(boxSn)) {
            dismissDialog();
            Intent intent =
                    new Intent(mContext, ModifyGatewayNameActivity.class);
            intent.putExtra("rosterEntryName", "");
            // For serial "AB12" this builds "gw_ab12" followed by
            // ConnectionManager.xmppJidResoure; the same lower-cased serial is also passed as
            // gateawySN.
            String jidStr = "gw_" + boxSn.toLowerCase() + ConnectionManager.xmppJidResoure;
            intent.putExtra("rosterEntry", jidStr);
            intent.putExtra("isAddGateawy", true);
            intent.putExtra("gateawySN", boxSn.toLowerCase());
            startActivity(intent);
            mContext.finish();
        } else {
            dismissDialog();
            Commonutils.showToast(mContext, "获取的小智机器人信息错误");
            startConfigFailActivity();
        }
    }

    /**
     * 显示进度条Dialog
     */
    private void showProgressDialog(String string) {
        // Does nothing before setupView has created the dialog.
        if (null != progressDialog) {
            progressDialog.show(string);
        }
    }

    private void startConfigFailActivity() {
        // Skipped if the host is already finishing. Otherwise the launch waits 100 ms on the
        // shared Commonutils handler, passes config type 2 and then finishes the host.
        if (!mContext.isFinishing()) {
            //延迟启动配置失败界面
            Commonutils.getHandler().postDelayed(() -> {
                Intent intent = new Intent(mContext, BoxAddFailActivity.class);
                intent.putExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 2);
                startActivity(intent);
                mContext.finish();
            }, 100);
        }
    }

    /**
     * 进度条提示框
     */
    private class MyProgressDialog extends Dialog {

        /**
         * Uses the load_style theme; its views are looked up only in onCreate.
         */
        MyProgressDialog(Context context) {
            super(context, R.style.load_style);
        }

        /**
         * 提示文字
         */
        private TextView progressTv;
        /**
         * 提示TextView
         */
        private TextView tipTv;
        /**
         * 动画的ImageView
         */
        private ImageView loadIv;

        /**
         * 对话框显示开始加载动画
         *
         * @param msg
         */
        public void show(String msg) {
            // super.show runs first because Dialog creates its views on the first show, so tipTv
            // and loadIv are set only after this call.
            super.show();

            tipTv.setText(msg);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.load_animation);
            loadIv.startAnimation(animation);
        }

        @Override
        public void onBackPressed() {
            // Backing out closes the dialog, cancels every running request, restores the saved
            // network, clears the serial and opens the failure screen.
            super.onBackPressed();
            cancelOprerate();
            boxSn = null;
            startConfigFailActivity();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_config_box_with_ap_hot);
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dialog_config_box_with_ap_main_layout);
            ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
            // Dialog width is 504/720 of the screen width; for example, 1080 px gives 1080 * 504 /
            // 720 = 756 px.
            layoutParams.width = getScreenWidthPx() * 504 / 720;
            mainLayout.setLayoutParams(layoutParams);
            tipTv = (TextView) findViewById(R.id.dialog_config_box_with_ap_tip_tv);
            loadIv = (ImageView) findViewById(R.id.dialog_config_box_with_ap_iv);
            progressTv = (TextView) findViewById(R.id.dialog_config_box_with_ap_tv);
            progressTv.setVisibility(View.GONE);
        }
    }

    private int screenWidth = -1;

    /**
     * Reads the display width once and caches it; later calls return the cached value while it is
     * above 0.
     */
    public synchronized int getScreenWidthPx() {
        if (screenWidth <= 0) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
        }

        return screenWidth;
    }

    /**
     * 关闭dialog
     */
    private void dismissDialog() {
        // Each dialog is closed only if it exists and the host activity is not finishing.
        if ((null != scanApHotDialog) && !mContext.isFinishing()) {
            scanApHotDialog.dismiss();
        }
        if ((null != progressDialog) && !mContext.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    private class ScanApHotDialog extends Dialog {
        ScanApHotDialog(Context context) {
            super(context, R.style.load_style);
        }

        /**
         * 提示文字
         */
        private TextView progressTv;

        /**
         * 动画的ImageView
         */
        private ImageView loadIv;
        private TextView tipTv;

        /**
         * 对话框显示开始加载动画
         *
         * @param msg
         */
        public void show(String msg) {
            super.show();

            tipTv.setText(msg);

            // Loads the frame animation again on every show and starts it after it is set on the
            // image view.
            AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.scan_ap_hot_anim);
            loadIv.setImageDrawable(anim);
            anim.start();
        }

        @Override
        public void onBackPressed() {
            // Same cancel path as the progress dialog, so backing out of either dialog ends in the
            // failure screen.
            super.onBackPressed();
            cancelOprerate();
            boxSn = null;
            startConfigFailActivity();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_scan_ap_hot);
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dialog_scan_ap_hot_main_layout);
            ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
            layoutParams.width = getScreenWidthPx() * 504 / 720;
            mainLayout.setLayoutParams(layoutParams);
            tipTv = (TextView) findViewById(R.id.dialog_scan_ap_hot_tip_tv);
            loadIv = (ImageView) findViewById(R.id.dialog_scan_ap_hot_iv);
            progressTv = (TextView) findViewById(R.id.dialog_scan_ap_hot_pregress_tv);
            progressTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every other method uses this activity as its context and as the activity it finishes.
        mContext = activity;
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Posts the current roster entries on the EventBus before any view is built, but only when
        // the network is open and the user is logged in.
        getAllEntries();
        view = inflater.inflate(R.layout.assi_activity_add_box_with_ap, null);
        // Hides the save button and the "show" view, leaving only the Wi-Fi form and the
        // open-Wi-Fi prompt to be toggled.
        ViewFindUtils.find(view, R.id.show).setVisibility(View.GONE);
        ViewFindUtils.find(view, R.id.add_box_save_btn).setVisibility(View.GONE);
        handler = new Handler();
        // Client and handler must exist before valiWifiChangeView runs, because a failed first
        // check posts to the handler.
        connectionClient = new ApConnectionClient(mContext);
        setupView();
        addListeners();
        // 判断是否连接上了WiFi
        valiWifiChangeView(true);
        // The receiver holds this fragment and listens for the action list built with
        // RSSI_CHANGED_ACTION; it is unregistered in onDestroy.
        wifiReceiver = new WifiReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter = AddFunctionUtils.addAction(filter, WifiManager.RSSI_CHANGED_ACTION);
        mContext.registerReceiver(wifiReceiver, filter);
        return view;
    }

    /**
     * 获取所有联系人
     */
    private void getAllEntries() {
        // Reads the roster only when both the network check and the login check pass; otherwise
        // nothing is posted.
        if (WifiUtils.isOpenNet(Smart360Application.instance)) {
            if (ConnectionManager.getInstance().isLogin()) {
                Roster roster = ConnectionManager.getInstance().getRoster();
                Set<RosterEntry> rosterEntrySet = roster.getEntries();
                EventBus.getDefault().post(rosterEntrySet);
            }
        }
    }


    /**
     * 添加点击监听
     */
    private void addListeners() {
        // Both buttons report to onClick in this fragment.
        openWifiBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    /**
     * 寻找各控件
     */
    private void setupView() {
        mOpenWifiBtnParent = (LinearLayout) view.findViewById(R.id.network_parent);
        openWifiBtn = (Button) view.findViewById(R.id.network_open);
        addBoxParent = (LinearLayout) view.findViewById(R.id.add_box_parent);
        ssidNameEdt = (EditText) view.findViewById(R.id.add_box_wifi_name_edt);
        ssidPwdEdt = (EditText) view.findViewById(R.id.add_box_wifi_psw_edt);
        // Only the password field is watched, so editing just the name field saves nothing until
        // the password changes.
        ssidPwdEdt.addTextChangedListener(this);
        saveBtn = (Button) view.findViewById(R.id.add_box_save_btn);
        // Both dialogs are built once here and ignore touches outside them, so only the back key
        // or a flow event closes them.
        progressDialog = new MyProgressDialog(mContext);
        scanApHotDialog = new ScanApHotDialog(mContext);
        progressDialog.setCanceledOnTouchOutside(false);
        scanApHotDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver and drops any queued poll so neither calls back into a
        // destroyed fragment.
        mContext.unregisterReceiver(wifiReceiver);
        handler.removeCallbacks(checkWifiTask, null);
        super.onDestroy();
    }

}
