/*
 * Joins a device to the phone's Wi-Fi. The user picks or types an SSID and password, then
 * startSmartLink broadcasts them with Cooee.send on one thread while MyThread listens on TCP port
 * 8300 for the device's reply. A reply with four fields split on "#_@#!" (status, serial number,
 * IP, port) leads to a connect-back that sends a line built from the stored username, then to
 * ModifyGatewayNameActivity. Timeouts, short replies and send errors lead to BoxAddFailActivity.
 * The UI thread and both workers share the volatile isContinue flag and serverSocket, and clearing
 * the flag stops the broadcast.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.broadcom.cooee.Cooee;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ModifyGatewayNameActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddFailActivity;
import ixmebex.cn.dsns_znjj.adapter.ListDialogAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.SBWifiInfo;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.receiver.WifiReceiver;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class OneStepFragment extends Fragment implements View.OnClickListener, DialogInterface.OnCancelListener, TextWatcher {
    private String TAG = OneStepFragment.class.getSimpleName();
    private View view;
    /**
     * Stays -1 unless the launching intent's bundle supplies a value. Only 1 selects the
     * SSID/password form; every other value shows the open-Wi-Fi stub.
     */
    private int netType = -1;
    private InputMethodManager inputMethodManager;
    private WifiReceiver wifiReceiver; // wifi广播接收者
    private EditText ssidNameEdt = null;// 网络名称
    private EditText ssidPswEdt = null; // 网络密码
    /**
     * Read by the broadcast thread on every loop pass. It is cleared from the UI thread (onCancel)
     * and from the listener thread (clockSocket), so it must stay volatile for the loop to see the
     * change.
     */
    private volatile boolean isContinue = false;// 标记是否继续发送烧串
    private Thread mThread = null;
    /**
     * Captured in getWifiSSid and passed to every Cooee.send call. It is set even when the stub
     * layout has no form fields.
     */
    private int mLocalIp = -1;
    private NormalDialog dialog = null;
    /**
     * Created on the listener thread and closed by clockSocket from either thread. Closing it
     * makes a blocked accept throw, which MyThread handles as an IOException.
     */
    private ServerSocket serverSocket = null;
    private MyThread mSocketThread = null;

    // 选择可连接的wi fi
    private List<SBWifiInfo> ssidList = null;
    private ListDialogAdapter listDialogAdapter = null;
    private Dialog ssidDialog = null;
    /**
     * Holds the SSID that was in use when broadcasting began. It stays null until startSmartLink
     * runs, and ssidIsChanged depends on that.
     */
    private String currSSid = null;

    private Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds both the form and a ViewStub for the Wi-Fi-disabled case, and
        // getDataFromIntent decides which one is used.
        view = inflater.inflate(R.layout.assi_activity_add_box, null);
        ViewFindUtils.find(view, R.id.show).setVisibility(View.GONE);
        ViewFindUtils.find(view, R.id.add_box_save_btn).setVisibility(View.GONE);
        getDataFromIntent();
        wifiReceiver = new WifiReceiver(this);
        // The receiver is unregistered in onDestroy, so registration and unregistration stay
        // paired over the fragment's life.
        mContext.registerReceiver(wifiReceiver, AddFunctionUtils.addAction(new IntentFilter(), WifiManager.RSSI_CHANGED_ACTION));
        return view;
    }

    /**
     * 初始化wifi选择栏
     */
    @SuppressLint("InflateParams")
    private void initSSIDDialogList() {
        // Builds the bottom-sheet dialog once, and showSSIDDialog only refills its adapter.
        // Tapping a row copies that network's SSID and any password saved under it (for example, a
        // saved "Home" entry restores its password).
        View view = mContext.getLayoutInflater().inflate(R.layout.assi_dialog_list_ssid, null);
        ListView ssidLiv = (ListView) view.findViewById(R.id.dialog_list_lis);
        ssidLiv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.dialog_list_bottom_cancel_btn).setOnClickListener(this);
        listDialogAdapter = new ListDialogAdapter(mContext, null);
        ssidLiv.setAdapter(listDialogAdapter);
        ssidLiv.setOnItemClickListener((parent, itemView, position, id) -> {
            // The row index indexes ssidList, which showSSIDDialog rebuilds right before the
            // dialog opens, so positions match the adapter's data.
            SBWifiInfo info = ssidList.get(position);
            if (info != null) {
                ssidNameEdt.setText(info.mSsid);
                String ssidPsw = SPUtils.getString(mContext, info.mSsid);
                ssidPswEdt.setText(ssidPsw);
            }
            if (ssidDialog != null) {
                ssidDialog.dismiss();
            }
        });
        ssidDialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        ssidDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = ssidDialog.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.bottom_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // The window is made full width and its y offset is set to the display height.
            wl.y = mContext.getWindowManager().getDefaultDisplay().getHeight();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ssidDialog.onWindowAttributesChanged(wl);
        }
    }

    /**
     * 从上一个界面那获取数据
     */
    private void getDataFromIntent() {
        Bundle bundle = mContext.getIntent().getBundleExtra("KEY_BUNDLE");
        if (bundle != null) {
            // If the key is absent, getInt returns 0, which also routes to the stub view.
            netType = bundle.getInt("KEY_NETWORK_TYPE");
        }
        if (netType != 1) {
            initAddBoxWiFiDisableView();
        } else {
            initView();
        }
    }

    /**
     * 当前wifi未打开的布局
     */
    private void initAddBoxWiFiDisableView() {
        // Inflates the stub, so ssidNameEdt and ssidPswEdt stay null on this path. getWifiSSid and
        // startSmartLink both check for that.
        ViewStub viewStub = (ViewStub) this.view.findViewById(R.id.add_box_viewstub);
        viewStub.inflate();
        Button openWifiBtn = (Button) this.view.findViewById(R.id.network_open);
        openWifiBtn.setOnClickListener(this);
    }

    /**
     * 获取界面中的控件信息
     */
    private void initView() {
        view.findViewById(R.id.add_box_parent).setVisibility(View.VISIBLE);
        ssidNameEdt = (EditText) view.findViewById(R.id.add_box_wifi_name_edt);
        ssidPswEdt = (EditText) view.findViewById(R.id.add_box_wifi_psw_edt);
        // Each password edit is saved under the current SSID by afterTextChanged.
        ssidPswEdt.addTextChangedListener(this);
        view.findViewById(R.id.add_box_wifi_select_img).setOnClickListener(this);
        view.findViewById(R.id.add_box_save_btn).setOnClickListener(this);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog must exist before updateWifiInfo, because later clicks on the select icon
        // show it.
        initSSIDDialogList();
        updateWifiInfo();
    }

    /**
     * 隐藏键盘
     */
    public void hiddenInputMethod() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        try {
            View currentFocus = mContext.getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否更换了wifi
     */
    private boolean ssidIsChanged() {
        String ssid = ssidNameEdt.getText().toString();
        // This is true only after startSmartLink has recorded currSSid and the name field now
        // differs. For example, if currSSid is "Home" and the field reads "Office", the result is
        // true; before any broadcast, currSSid is null and the result is false.
        return getCurrSSid() != null && !ssid.equals(currSSid) ? true : false;
    }

    public String getCurrSSid() {
        return currSSid;
    }

    /**
     * 获取已连接或连接过的wifi SSID
     */
    @SuppressLint("WifiManagerLeak")
    public void getWifiSSid() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // The scan results are not kept here. showSSIDDialog fetches them again.
        wifiManager.getScanResults();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mLocalIp = wifiInfo.getIpAddress(); // 获取WiFi局域网IP
        if (ssidNameEdt == null) {
            return; // 打开Wi-Fi的布局没有网络名称和密码
        }
        String ssid = wifiInfo.getSSID();
        // The system reports SSIDs wrapped in quotes, so "\"Home\"" becomes "Home" by dropping the
        // first and last characters.
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (ssidPswEdt != null) {
            ssidNameEdt.setText(ssid);
        }
        // Restores the password last saved for this SSID by afterTextChanged or startSmartLink.
        String ssidPsw = SPUtils.getString(mContext, ssid);
        if (ssidPsw != null) {
            ssidPswEdt.setText(ssidPsw);
        }
        boolean isChanged = ssidIsChanged();
        if (isChanged) {
            Commonutils.showToast(mContext, "以检测到WiFi信息变化，可能会导致绑定小智机器人失败.请退出应用重新启动!");
        }
    }

    /**
     * 更新wifi信息
     */
    private void updateWifiInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // When Wi-Fi is down, the error dialog finishes the host activity on OK, so the form
        // cannot be used without a connection.
        if (netWorkInfo.isConnected()) {
            // WiFi已连接
            getWifiSSid();
        } else {
            // WiFi已断开
            showErrorDialog();
        }
    }

    /**
     * 显示错误提示框
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Wi-Fi not connected, abort");
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> mContext.finish());
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_box_wifi_select_img:
                // 选择SSID wifi网络名
                showSSIDDialog();
                break;
            case R.id.network_open:
                // 没开启wifi，跳转到开启wifi界面
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.dialog_list_bottom_cancel_btn:
                ssidDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 显示SSID对话框
     */
    private void showSSIDDialog() {
        // Each scan result becomes one SBWifiInfo carrying the SSID and capability string, so
        // hidden or repeated SSIDs appear as they were scanned. A null result list gives an empty
        // dialog.
        List<ScanResult> results = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getScanResults();
        ssidList = new ArrayList<>();
        if (results != null) {
            for (ScanResult result : results) {
                SBWifiInfo info = new SBWifiInfo();
                info.mSsid = result.SSID;
                info.mEncryptType = result.capabilities;
                ssidList.add(info);
            }
        }
        listDialogAdapter.setData(ssidList);
        ssidDialog.show();
    }

    /**
     * 显示提示框
     */
    private void showCircleProgressDialog() {
        dialog = new NormalDialog(mContext);
        // Registers this fragment as the cancel listener, so cancelling the progress dialog runs
        // onCancel and stops the broadcast.
        dialog.setOnCancelListener(this);
        dialog.showCircleProgressDialog("正在配置小智机器人联网，请稍等...");
    }

    public void setCurrSSid(String currSSid) {
        this.currSSid = currSSid;
    }

    /**
     * 启动烧串
     */
    public boolean startSmartLink() {
        // Returns false on the stub layout and for an empty password. Otherwise it returns the
        // isContinue flag, which is true once broadcasting is running.
        if (ssidPswEdt == null) {
            return false; // 打开Wi-Fi的布局没有网络名称和密码
        }
        final String password = ssidPswEdt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Commonutils.showToast(mContext, "请输入wifi密码");
            return false;
        } else {
            // The listener thread is created only when none is referenced. onCancel and onDestroy
            // drop the reference, so a later call can start a new listener.
            if (mSocketThread == null) {
                mSocketThread = new MyThread();
                mSocketThread.start();
            }
            // The guard keeps a second call from opening another progress dialog or resaving while
            // a broadcast is already running.
            if (!isContinue) {
                isContinue = true;
                showCircleProgressDialog(); // 显示提示框
                final String ssid = ssidNameEdt.getText().toString();
                // Recording the SSID here is what later lets ssidIsChanged report a switch of
                // network.
                setCurrSSid(ssid);
                SPUtils.put(mContext, ssid, password);
                Cooee.SetPacketInterval(8);
                if (mThread == null) {
                    // onCancel sets mThread to null, so the next call after a cancel builds a
                    // fresh thread object here.
                    mThread = new Thread() {
                        @Override
                        public void run() {
                            // 在当前界面存在的时候继续发送烧串
                            while (isContinue) {
                                // The same SSID, password and local IP are sent again every 500 ms
                                // until isContinue turns false.
                                Cooee.send(ssid, password, mLocalIp);
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                }
                mThread.start();
            }
            return isContinue;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) { // 中断发送烧串
        // Stops the broadcast loop at its next check, within about 500 ms, and then closes the
        // listener's server socket.
        isContinue = false;
        if (mThread != null) {
            mThread = null;
        }
        // 关闭socket服务端
        clockSocket();
        if (mSocketThread != null) {
            mSocketThread = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Saves the pair on every keystroke, keyed by the SSID currently in the name field.
        final String ssid = ssidNameEdt.getText().toString();
        final String password = ssidPswEdt.getText().toString();
        SPUtils.put(mContext, ssid, password);
    }

    /**
     * socket连接超时，此时应该弹出跳转到绑定失败页面
     */
    private void onTimeoutListener() {
        // This only closes the progress dialog. The caller opens the failure screen itself.
        dismissCircleProgressDialog();
    }

    // 关闭socket
    private void clockSocket() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The flag is cleared only when a server socket existed, so a reply arriving also ends
            // the Cooee broadcast.
            isContinue = false;
        }
    }

    /**
     * 处理
     *
     * @param msg
     */
    private void acceptAndSendSocket(String msg) {
        if (msg != null && !msg.equals("")) {
            String acceptString;
            String acceptPort;
            String sn;
            String acceptIp;
            String[] stringArr = msg.split("#_@#!");
            acceptString = stringArr[0];
            sn = stringArr[1];
            acceptIp = stringArr[2];
            acceptPort = stringArr[3];
            Log.d("BoxAddActivity", msg);
            if (acceptString.equals("connect wifi success")) {
                boolean startSocket;
                // A port that is not numeric throws NumberFormatException here, on the listener
                // thread.
                startSocket = startSocket(acceptIp, Integer.parseInt(acceptPort));
                Log.d(TAG, "startSocket:" + startSocket);
                if (startSocket) {
                    bindBoxBySN(sn);
                }
            } else {
                Commonutils.showToast(mContext, "链接失败");
            }
        }
    }

    /**
     * 开启socket客户端与小智机器人网关通信，发送wifi信息
     *
     * @param acceptIp
     * @param parseInt
     */
    private boolean startSocket(String acceptIp, int parseInt) {
        // This only delegates, so its result is exactly that of sendSocket.
        return sendSocket(acceptIp, parseInt);

    }

    /**
     * socket发送数据流
     *
     * @param acceptIp
     * @param parseInt
     */
    private boolean sendSocket(String acceptIp, int parseInt) {
        boolean isSendSuccess;
        Socket client = null;
        //向服务器端写东西
        PrintWriter writer = null;
        //从服务器端读取东西
        BufferedReader reader = null;
        try {
            client = new Socket(acceptIp, parseInt);
            reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
            writer = new PrintWriter(client.getOutputStream());
            // The first nine characters of the stored username form the first field. For example,
            // "abcdefghijkl" sends "abcdefghi#_@#!abcdefghijkl#_@#!abcdefghijkl". A username
            // shorter than nine characters throws, and the catch below then takes the failure
            // path.
            String userId = SPUtils.getString(Smart360Application.getInstance(), "username");
            String strSn = userId.substring(0, 9);
            String msg = strSn +
                    "#_@#!" + userId +
                    "#_@#!" + userId;
            writer.println(msg);
            writer.flush();
            // Success means only that the line was written and flushed. No reply is read.
            isSendSuccess = true;
        } catch (Exception e) {
            Log.e(TAG, "发送失败");
            isSendSuccess = false;
            e.printStackTrace();
            dismissCircleProgressDialog();
            startConfigFailActivity();
        } finally {
            // Closes the reader, the writer and then the socket, whichever were opened, on both
            // success and failure.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }

                if (client != null) {
                    client.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                dismissCircleProgressDialog();
            }
        }
        return isSendSuccess;
    }

    /**
     * socket发送wifi信息未成功的时候，应该跳转到发送wifi信息失败页面
     */
    private void startConfigFailActivity() {
        //连接超时或者其他错误 跳转到绑定失败页面
        if (!mContext.isFinishing()) {
            // The launch waits 100 ms on the common handler and is skipped entirely if the host
            // activity is already finishing.
            Commonutils.getHandler().postDelayed(() -> {
                startActivity(new Intent(mContext, BoxAddFailActivity.class));
                mContext.finish();
            }, 100);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any pending server socket so the listener's accept ends, and unregisters the
        // receiver from onCreateView.
        clockSocket();
        if (mSocketThread != null) {
            mSocketThread = null;
        }
        mContext.unregisterReceiver(wifiReceiver); // 取消注册广播接收者
    }

    /**
     * 根据SN,绑定小智机器人
     *
     * @param sn
     */
    private void bindBoxBySN(String sn) {
        // An empty serial number goes to the failure screen. Otherwise the serial is lowercased
        // into the JID, so "AB12" becomes "gw_ab12" followed by ConnectionManager.xmppJidResoure.
        if (!TextUtils.isEmpty(sn)) {
            dismissCircleProgressDialog();
            Intent intent = new Intent(mContext, ModifyGatewayNameActivity.class);
            intent.putExtra("rosterEntryName", "");
            String gateawyJid = "gw_" + sn.toLowerCase() + ConnectionManager.xmppJidResoure;// 添加xmpp字段
            intent.putExtra("rosterEntry", gateawyJid);
            intent.putExtra("isAddGateawy", true);//是否是添加网关的操作
            intent.putExtra("gateawySN", sn.toLowerCase());//网关的sn
            startActivity(intent);
            mContext.finish();
        } else {
            dismissCircleProgressDialog();
            Commonutils.showToast(mContext, "小智机器人网络配置失败,小智机器人SN不正确");
            startConfigFailActivity();
        }
    }

    /**
     * 关闭环形进度条
     */
    private void dismissCircleProgressDialog() {
        // The isShowing check makes repeated calls from several failure paths harmless once the
        // dialog is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            Socket socket = null;
            try {
                // The 90-second limit applies to accept only. Reads on the accepted socket have no
                // timeout of their own.
                serverSocket = new ServerSocket(8300);
                // 设置超时时间
                serverSocket.setSoTimeout(90000);
                socket = serverSocket.accept();
                Log.d("BoxAddsActivity", "请求了");
                InputStream inputStream = socket.getInputStream();
                byte[] bytes = new byte[128];
                int len;
                StringBuffer strBuffer = new StringBuffer();
                // Reads in 128-byte chunks and stops as soon as the trimmed text splits into at
                // least four fields, or when the peer closes the stream.
                while ((len = inputStream.read(bytes, 0, 128)) != -1) {
                    strBuffer.append(new String(bytes, 0, len, "UTF-8"));
                    if (strBuffer.toString().trim().split("#_@#!").length >= 4) {
                        break;
                    }
                }
                // 关闭Socket服务端
                clockSocket();//接收到信息就关闭socket服务端
                String message = strBuffer.toString().trim();
                // A reply with fewer than four fields, such as an empty stream, closes the dialog
                // and opens the failure screen instead of parsing.
                if (message.split("#_@#!").length >= 4) {
                    acceptAndSendSocket(message);
                } else {
                    dismissCircleProgressDialog();
                    startConfigFailActivity();
                }
            } catch (SocketTimeoutException e) {
                //超时处理
                Commonutils.showToast(mContext, "网络配置超时");
                onTimeoutListener();
                startConfigFailActivity();
            } catch (IOException e) {
                e.printStackTrace();
                dismissCircleProgressDialog();
                startConfigFailActivity();
            } finally {
                // The accepted client socket is closed on every path. The server socket is closed
                // separately by clockSocket.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
