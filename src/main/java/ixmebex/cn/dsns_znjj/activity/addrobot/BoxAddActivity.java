/*
 * Sends the phone's Wi-Fi SSID and password to a robot box through the Cooee library, then waits
 * for the box to report back over TCP. On create, the network type from the intent bundle decides
 * between an open-Wi-Fi view and the SSID/password form. The form is prefilled from the connected
 * network and from passwords saved per SSID. Pressing save starts a listener thread on port 8300
 * and a sender thread that repeats Cooee.send every 500 ms while isContinue is true. When the box
 * replies with four separator-joined fields, the activity connects to the reported IP and port,
 * sends the stored username and opens the gateway naming screen; otherwise it opens
 * BoxAddFailActivity.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.broadcom.cooee.Cooee;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ModifyGatewayNameActivity;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.adapter.ListDialogAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.SBWifiInfo;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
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

public class BoxAddActivity extends SmartBaseActivity implements DialogInterface.OnCancelListener {

    private final String TAG = BoxAddActivity.class.getSimpleName();

    /**
     * 当前网络类型
     */
    private int netType = -1;
    private EditText ssidNameEdt = null;
    private EditText ssidPswEdt = null;
    private ImageView selSsidImg = null;
    private Button saveBtn = null;
    /**
     * Read by the sender thread's loop and written from the UI thread and from clockSocket on the
     * listener thread; volatile makes the false written on cancel visible to the loop so it ends.
     */
    private volatile boolean isContinue = false;
    private Context mContext;
    /**
     * Sender thread; onCancel clears the reference so a later save builds a new Thread, since one
     * Thread object can be started only once.
     */
    Thread mThread = null;
    /**
     * The phone's IPv4 address as the int from WifiInfo.getIpAddress, passed to every Cooee.send;
     * stays -1 if getWifiSSid has not run.
     */
    int mLocalIp = -1;
    /**
     * Progress dialog; cancelling it runs onCancel, which stops the sender loop and closes the
     * server socket.
     */
    NormalDialog dialog = null;
    /**
     * Created by MyThread and closed by clockSocket from either thread; closing it while accept is
     * waiting makes accept throw, which ends MyThread.
     */
    ServerSocket serverSocket = null;
    MyThread mSocketThread = null;
    private boolean isRegister = false;
    List<ScanResult> result = null;
    /**
     * Built from the last scan results; the SSID dialog shows this same list, so a row position is
     * an index into it.
     */
    List<SBWifiInfo> ssidList = null;
    /**
     * 选择SSID的列表
     */
    private ListView ssidLiv = null;
    private ListDialogAdapter listDialogAdapter = null;
    private Dialog ssidDialog = null;

    /* 默认布局中包含异常布局的ViewStub */
    private ViewStub viewStub = null;
    private Button openWifiBtn = null;
    /* 打开Wifi的父容器 */
    private LinearLayout mOpenWifiBtnParent = null;
    /* 绑定小智机器人的父容器 */
    private LinearLayout addBoxParent = null;
    /* 当前「当前Ssid」缓存 */
    private String currSSid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_add_box);
        getDataFromIntent();
    }

    /**
     * bundle.getInt returns 0 when the key is absent, and netType stays -1 when there is no
     * bundle; only the value 1 builds the SSID form, and every other value inflates the open-Wi-Fi
     * stub.
     */
    private void getDataFromIntent() {
        mContext = this;
        Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
        if (bundle != null) {
            netType = bundle.getInt("KEY_NETWORK_TYPE");
        }
        setTitle();
        if (netType != 1) {
            initAddBoxWiFiDisableView();
        } else {
            initView();
        }
    }

    /**
     * 打开Wi-Fi按钮（默认隐藏,Wi-Fi为未开启状态时显示）
     */
    private void initAddBoxWiFiDisableView() {
        viewStub = (ViewStub) findViewById(R.id.add_box_viewstub);
        // The stub's views exist only after inflate, so the lookups below must follow it.
        viewStub.inflate();
        mOpenWifiBtnParent = (LinearLayout) findViewById(R.id.network_parent);
        openWifiBtn = (Button) findViewById(R.id.network_open);
        openWifiBtn.setOnClickListener(this);
    }

    /**
     * 设置Wi-Fi为开启状态下的控件
     */
    private void initView() {
        addBoxParent = (LinearLayout) findViewById(R.id.add_box_parent);
        addBoxParent.setVisibility(View.VISIBLE);
        ssidNameEdt = (EditText) findViewById(R.id.add_box_wifi_name_edt);
        ssidPswEdt = (EditText) findViewById(R.id.add_box_wifi_psw_edt);
        selSsidImg = (ImageView) findViewById(R.id.add_box_wifi_select_img);
        selSsidImg.setOnClickListener(this);
        saveBtn = (Button) findViewById(R.id.add_box_save_btn);
        saveBtn.setOnClickListener(this);
        initData();
    }

    /**
     * The dialog is built with no data; ssidList, filled by updateWifiInfo, reaches the adapter
     * only when the dialog opens.
     */
    private void initData() {
        // 初始化选择SSID的列表
        initSSIDDialogList();

        // 显示WIFI连接状态
        updateWifiInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_box_wifi_select_img: {
                showSSIDDialog();
                break;
            }
            case R.id.add_box_save_btn: {
                startSmartLink();
                hiddenInputMethod();
                break;
            }
            case R.id.network_open: {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            }
            case R.id.dialog_list_bottom_cancel_btn: {
                ssidDialog.dismiss();
                break;
            }
            case R.id.title_left_btn: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The listener thread is created once per session and started before sending begins. A second
     * press while isContinue is true adds nothing. The password is saved under the SSID as key, so
     * the form and the list selection can prefill it later.
     */
    private void startSmartLink() {
        if (mSocketThread == null) {
            mSocketThread = new MyThread();
            mSocketThread.start();
        }
        if (!isContinue) {
            isContinue = true;
            // 显示连接路由器的菊花图
            showCircleProgressDialog();

            final String ssid = ssidNameEdt.getText().toString();
            final String password = ssidPswEdt.getText().toString();
            setCurrSSid(ssid);
            SPUtils.put(mContext, ssid, password);
            Cooee.SetPacketInterval(8);
            // A sender is created only when none is held; onCancel sets the reference back to
            // null.
            if (mThread == null) {
                mThread = new Thread() {
                    @Override
                    public void run() {
                        // Resends the credentials every 500 ms until isContinue turns false
                        // through onCancel or clockSocket; an interrupt is only logged and the
                        // loop keeps running.
                        while (isContinue) {
                            Cooee.send(ssid, password, mLocalIp);
                            Log.d("BoxAddsActivity", "发送wifi");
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
    }

    /**
     * socket 超时
     */
    private void onTimeoutListener() {
        dismissCircleProgressDialog();
    }

    /**
     * 关闭菊花图
     */
    private void dismissCircleProgressDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        isContinue = false;
        if (mThread != null) {
            mThread = null;
        }
        clockSocket();

        if (mSocketThread != null) {
            mSocketThread = null;
        }
    }

    /**
     * When no server socket exists nothing happens and isContinue is left as it is; otherwise the
     * socket is closed and nulled and the sender loop is told to stop.
     */
    private void clockSocket() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            isContinue = false;
        }
    }

    /**
     * 更新WIFI连接状态
     */
    private void updateWifiInfo() {
        // 判断当前WIFi的状态
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only a connected Wi-Fi fills the form; otherwise a dialog is shown whose OK button
        // closes the activity.
        if (networkInfo.isConnected()) {
            getWifiSSid();
        } else {
            showErrorDialog();
        }
    }

    /**
     * Copies each scan result's SSID and capabilities string into ssidList, records the phone's IP
     * for Cooee, and fills the form with the connected SSID and whatever SPUtils.getString returns
     * for it.
     */
    private void getWifiSSid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        result = wifiManager.getScanResults();
        ssidList = new ArrayList<>();
        if (result != null) {
            for (ScanResult scanResult : result) {
                SBWifiInfo info = new SBWifiInfo();
                info.mSsid = scanResult.SSID;
                info.mEncryptType = scanResult.capabilities;
                ssidList.add(info);
            }
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mLocalIp = wifiInfo.getIpAddress();
        String ssid = wifiInfo.getSSID();
        // WifiInfo.getSSID wraps names in quotes, e.g. "Home" with quotes has length 6, and
        // substring(1, 5) yields Home.
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        ssidNameEdt.setText(ssid);
        String ssidPsw = SPUtils.getString(mContext, ssid);
        ssidPswEdt.setText(ssidPsw);

        // currSSid is set only by a save, so on first load it is null and no toast is shown.
        boolean isChanged = ssidIsChanged();
        if (isChanged) {
            Commonutils.showToast(mContext, "以检测到WiFi信息变化，可能会导致绑定小智机器人失败.请退出应用重新启动!");
        }
    }

    /**
     * 初始化SSID的列表
     */
    private void initSSIDDialogList() {
        View view = getLayoutInflater().inflate(R.layout.assi_dialog_list_ssid, null);

        ssidLiv = (ListView) view.findViewById(R.id.dialog_list_lis);
        // A transparent selector, so tapped rows are not highlighted.
        ssidLiv.setSelector(new ColorDrawable(0));// 点击item无色状态
        view.findViewById(R.id.dialog_list_bottom_cancel_btn).setOnClickListener(BoxAddActivity.this);

        listDialogAdapter = new ListDialogAdapter(mContext, null);
        ssidLiv.setAdapter(listDialogAdapter);
        ssidLiv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position indexes ssidList, which showSSIDDialog gave to the adapter; the
                // chosen SSID and its saved password replace the form values.
                SBWifiInfo info = ssidList.get(position);
                if (info != null) {
                    ssidNameEdt.setText(info.mSsid);
                    String ssidPsw = SPUtils.getString(mContext, info.mSsid);
                    ssidPswEdt.setText(ssidPsw);
                }
                if (ssidDialog != null) {
                    ssidDialog.dismiss();
                }
            }
        });

        // The dialog is built once here and reused by every showSSIDDialog; its window is set to
        // full width with the bottom-menu animation.
        ssidDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ssidDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = ssidDialog.getWindow();
        window.setWindowAnimations(R.style.bottom_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        ssidDialog.onWindowAttributesChanged(lp);
    }

    /**
     * 显示SSID的列表
     */
    private void showSSIDDialog() {
        // The data is set again on each open, so the rows match the latest ssidList.
        listDialogAdapter.setData(ssidList);
        ssidDialog.show();
    }

    private void showCircleProgressDialog() {
        // A new dialog is made for each save, with this activity as its cancel listener.
        dialog = new NormalDialog(mContext);
        dialog.setOnCancelListener(this);
        dialog.showCircleProgressDialog("正在配置小智机器人联网，请稍等...");
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Wi-Fi not connected, abort");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Waits up to 90 s on port 8300 for one connection, then reads it until the text splits into
     * at least four fields or the stream ends, and closes the server socket. Four fields go to
     * acceptAndSendSocket. Fewer fields, a timeout or any IO error cancel the dialog and open the
     * failure screen.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            Socket accept = null;
            try {
                serverSocket = new ServerSocket(8300);
                serverSocket.setSoTimeout(90000);
                accept = serverSocket.accept();
                Log.d("BoxAddsActivity", "请求了");
                InputStream is = accept.getInputStream();
                int len = 0;
                // The reply may arrive over several reads, so 128-byte chunks are appended and the
                // split is checked again after each one, e.g. status, SN, IP and port joined by
                // the separator give four parts.
                byte[] buffer = new byte[128];
                StringBuffer stringBuffer = new StringBuffer();
                while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                    String str = new String(buffer, 0, len, "UTF-8");
                    stringBuffer.append(str);
                    if (stringBuffer.toString().trim().split("#_@#!").length >= 4) {
                        break;
                    }
                }
                // clockSocket also clears isContinue, so once a reply is in, the Cooee sender
                // stops.
                clockSocket();
                String str2send = stringBuffer.toString().trim();
                if (str2send.split("#_@#!").length >= 4) {
                    acceptAndSendSocket(str2send);
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    startConfigFailActivity();
                }
            } catch (SocketTimeoutException e) {
                Commonutils.showToast(mContext, "网络配置超时");
                onTimeoutListener();
                startConfigFailActivity();
            } catch (IOException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                e.printStackTrace();
                startConfigFailActivity();
            } finally {
                // The accepted connection is closed on every path, including timeouts and errors.
                if (accept != null) {
                    try {
                        accept.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs on MyThread, so the client connection in sendSocket happens off the UI thread. The
     * fields are taken in the order status, SN, IP, port, and only the status text "connect wifi
     * success" continues. The port must parse to 1–65535: " 9000" trims to 9000 and passes, while
     * "abc" becomes -1 and fails. The SN is bound only if the username was sent.
     */
    private void acceptAndSendSocket(String str2send) {
        if (str2send != null && !str2send.equals("")) {
            String[] split = str2send.split("#_@#!");
            if (split.length < 4) {
                return;
            }
            String acceptString = split[0];
            String sn = split[1];
            String ip = split[2];
            String port = split[3];

            Log.d("BoxAddActivity", str2send);
            if (acceptString.equals("connect wifi success")) {
                int portNum;
                try {
                    portNum = Integer.parseInt(port.trim());
                } catch (NumberFormatException e) {
                    portNum = -1;
                }
                if (portNum <= 0 || portNum > 65535) {
                    dismissCircleProgressDialog();
                    startConfigFailActivity();
                    return;
                }
                boolean startSocket = startSocket(ip, portNum);
                Log.d("BoxAddActivity", "startSocket:" + startSocket);
                // 该小智机器人的SN和手机号、验证码。绑定
                if (startSocket) {
                    bindBoxBySN(sn);
                }
            } else {
                Toast.makeText(mContext, "链接失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Thin wrapper; the result is sendSocket's.
     */
    private boolean startSocket(String ip, int port) {
        return sendSocket(ip, port);
    }

    /**
     * Opens a TCP connection to the box and writes the stored username three times, joined by the
     * separator, as one line; returns true once that line is flushed. Any failure closes the
     * dialog and opens the failure screen itself, so callers only need to check the result.
     */
    private boolean sendSocket(String ip, int port) {
        Socket socket = null;// 创建客户端Socket对象，并指出服务器端口号和IP地址
        BufferedReader br = null;// 创建字符输入流对象，用以接收服务器端发回的数据
        PrintWriter pw = null;// 创建字符输出流对象，用以发送数据到服务器端
        boolean isTrue = false;
        try {
            socket = new Socket(ip, port);// 创建客户端Socket对象，并指出服务器端口号和IP地址
            br = new BufferedReader(new InputStreamReader(socket.getInputStream()));// 创建字符输入流对象，用以接收服务器端发回的数据
            pw = new PrintWriter(socket.getOutputStream());// 创建字符输出流对象，用以发送数据到服务器端

            String userID = SPUtils.getString(Smart360Application.getInstance(), "username");
            String str2send = userID + "#_@#!" + userID + "#_@#!" + userID;
            pw.println(str2send);// 向服务器端发送数据
            pw.flush();
            // Set only after the flush succeeds; a later error while closing does not change the
            // result.
            isTrue = true;
        } catch (Exception e) {
            e.printStackTrace();
            dismissCircleProgressDialog();
            startConfigFailActivity();
        } finally {
            try {
                if (br != null) {
                    br.close();// 关闭字符输入流对象
                }
                if (pw != null) {
                    pw.close();// 关闭字符输出流对象
                }
                if (socket != null) {
                    socket.close();// 关闭Socket对象
                }
            } catch (IOException e) {
                e.printStackTrace();
                dismissCircleProgressDialog();
            }
        }
        return isTrue;
    }

    /**
     * 该小智机器人的SN和手机号、验证码。绑定
     */
    private void bindBoxBySN(String sSN) {
        if (!TextUtils.isEmpty(sSN)) {
            String sGatewayJID = "gw_" + sSN.toLowerCase() + ConnectionManager.xmppJidResoure;
            dismissCircleProgressDialog();
            Intent intent = new Intent(BoxAddActivity.this, ModifyGatewayNameActivity.class);
            intent.putExtra("rosterEntryName", "");
            intent.putExtra("rosterEntry", sGatewayJID);
            intent.putExtra("isAddGateawy", true);
            startActivity(intent);
            finish();
        } else {
            dismissCircleProgressDialog();
            Commonutils.showToast(mContext, "小智机器人网络配置失败,小智机器人SN不正确");
            startConfigFailActivity();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCircleProgressDialog(); // its cancel (onCancel) stops the sending and frees port 8300
        if (mSocketThread != null) {
            mSocketThread = null;
        }
    }

    public String getCurrSSid() {
        return currSSid;
    }

    public void setCurrSSid(String currSSid) {
        this.currSSid = currSSid;
    }

    /**
     * True only when a save has recorded currSSid and the form now shows a different SSID.
     */
    private boolean ssidIsChanged() {
        final String ssid = ssidNameEdt.getText().toString();
        if (ssid == null || getCurrSSid() == null) {
            return false;
        } else if (!ssid.equals(currSSid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        initTitle("返回", "添加小智机器人");
    }

    /**
     * Called from MyThread as well as from the UI thread. Starting the failure screen and
     * finishing this activity are handed to RunTaskInMainThreadDelayed with a 100 ms delay rather
     * than done directly.
     */
    private void startConfigFailActivity() {
        RunTaskInMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity( new Intent(context, BoxAddFailActivity.class ));
                finish();
            }
        }, 100);
    }
}
