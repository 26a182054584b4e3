/*
 * Shows pairing help for one kind of smart-home device, chosen by the integer "position" extra.
 * onCreate reads that type, initView binds the shared views, and switchImage fills in title,
 * picture and help text. For a few types it leaves at once for another screen. The tag on the red
 * image button decides what a tap does: close the screen, or open robot network setup. For the
 * camera type, a token request runs first. A failure status opens an SMS-code dialog that enables
 * the cloud service and then requests the token again.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.openapi.EZOpenSDK;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.cameraactivity.EZCameraActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesMateActivity;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.APPUpdatebean;
import ixmebex.cn.dsns_znjj.bean.EZTokenBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtAccountBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtStatus;
import ixmebex.cn.dsns_znjj.bean.PostMessage;
import ixmebex.cn.dsns_znjj.bean.RegistSmartHomeBean;
import ixmebex.cn.dsns_znjj.bean.SmartUserInfo;
import ixmebex.cn.dsns_znjj.bean.SmsPostMessage;
import ixmebex.cn.dsns_znjj.bean.SplashAdvert;
import ixmebex.cn.dsns_znjj.interf.DSNSserversIntef;
import ixmebex.cn.dsns_znjj.interf.api.TransferAPI;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DSNSserversUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * One layout serves every device type. Views are shown, hidden or refilled per type rather than
 * using separate layouts.
 */
public class DetailEquipmentAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default note that initView puts into text3 before switchImage runs. Types 6 to 11, 13, 14,
     * 15 and any unknown type keep it. Other cases reuse this field as scratch space for their own
     * HTML strings.
     */
    private String discrible = "<font color='#FF6769'>说明：</font>若组网失败，请用组网针长戳设备旁边的小孔10秒，指示灯<font color='#fec500'>闪烁后熄灭</font>表示退网成功。接着用组网针轻戳侧边的小孔一下，指示灯快速闪烁表明设备进入重组网状态。";
    /**
     * Device type from the "position" extra. 0 is the voice robot, 12 the door lock, 13 the cat
     * eye, 14 the camera, and values outside 0 to 16 fall to the default case.
     */
    private int type;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private ImageView image;
    /**
     * Next or confirm button. Its Integer tag holds a drawable id that onClick compares to choose
     * an action.
     */
    private ImageView image_red;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_equipment_add);
        setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // If the extra is missing, the type is 0 and the robot pairing screen is shown.
        type = intent.getIntExtra("position", 0);
        // initView must run before switchImage, because switchImage dereferences the view fields
        // that initView assigns.
        initView();
        switchImage();
    }

    /**
     * Sets title, picture and texts for the current type. Type 13 with Wi-Fi and type 15 finish
     * this screen right away, and type 14 finishes later from the token callback. Afterwards,
     * image_red carries a tag on every path.
     */
    private void switchImage() {
        switch (type) {
            case 0:
                initTitle("添 加 声 控 机 器 人");
                // The step panel is made visible only for the robot.
                find(R.id.one_step).setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.add_robot);
                // onClick reads this tag on image to recognise the robot screen. No other type
                // sets a tag on image.
                image.setTag(R.drawable.add_robot);
                image_red.setImageResource(R.drawable.image_next);
                // Type 0 is the only type whose button starts as "next" instead of "confirm".
                // Tapping it goes on to robot network setup.
                image_red.setTag(R.drawable.image_next);
                text2.setVisibility(View.GONE);
                text3.setVisibility(View.GONE);
                text1.setText("首次使用，连接机器人底部的的电源接口，接通机器人电源");
                break;
            case 1:
                initTitle("红 卫 星 组 网");
                text1.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
                image.setImageResource(R.drawable.image_sate);
                // discrible is overwritten before each HTML text is built. Only the value at the
                // moment of each Html.fromHtml call matters.
                discrible = "<font color='#FF6769'>说明：</font>请将红卫星置于距离机器人较近的位置，红卫星的电源指示灯出现<font color='#fec500'>绿灯快速闪烁</font>，表示电量不足，请及时充电。若状态指示灯一直为<font color='#fec500'>红灯闪烁</font>，表示组网失败，需要重新组网。";
                text3.setText(Html.fromHtml(discrible));
                discrible = "<font color='#FF6769'>重组网：</font>长戳Reset复位键10秒，恢复出厂设置，设置后按照上面组网步骤重新组网即可。";
                TextView text4 = (TextView) find(R.id.text4);
                text4.setVisibility(View.VISIBLE);
                text4.setText(Html.fromHtml(discrible));
                break;
            case 2:
                initTitle("智 能 开 关 组 网");
                image.setImageResource(R.drawable.image_open_close);
                text2.setVisibility(View.GONE);
                discrible = "<font color='#FF6769'>重组网：</font>参照如图示的方向，长按左边第一个开关开键10秒，组网指示灯快速<font color='#fec500'>闪烁后熄灭</font>，表示重置成功。打开自动添加新设备，设备将会自动重新加入网络。";
                text1.setText(Html.fromHtml(discrible));
                discrible = "<font color='#FF6769'>说明：按键白光圈高亮时表示通电，白光圈微亮时表示断电。</font>";
                text3.setText(Html.fromHtml(discrible));
                break;
            case 3:
                initTitle("智 能 插 座 组 网");
                image.setImageResource(R.drawable.socket_help);
                discrible = "<font color='#FF6769'>重组网：</font>长按电源键5S，指示灯为<font color='#fec500'>蓝灯闪烁</font>，即表示重置成功；打开自动添加新设备，插座自动重新加入网络。";
                text1.setText(Html.fromHtml(discrible));
                text2.setVisibility(View.GONE);
                discrible = "<font color='#FF6769'>说明：</font>白灯亮起时表示通电，熄灭时断电。";
                text3.setText(Html.fromHtml(discrible));
                break;
            case 4:
                initTitle("智 能 窗 帘 组 网");
                image.setImageResource(R.drawable.curtain_help);
                text2.setVisibility(View.GONE);
                text3.setVisibility(View.GONE);
                discrible = "<font color='#FF6769'>重组网：</font>如在APP上误删除设备，或该设备没有组上网。只需要操作窗帘电机（用组网针短按电机头部的组网孔按键4次<font color='#fec500'>闪烁蓝色灯</font>第5次长按5秒直到灯<font color='#fec500'>闪烁绿色灯</font>）即重新组网成功。";
                text1.setText(Html.fromHtml(discrible));
                break;
            case 5:
                initTitle("燃 气 探 测 器 组 网");
                image.setImageResource(R.drawable.image_gas);
                discrible = "<font color='#FF6769'>重组网：</font>若组网失败，请用组网针长戳设备旁边的小孔10秒，指示灯<font color='#fec500'>闪烁后熄灭</font>表示退网成功。接着用组网针轻戳侧边的小孔一下，指示灯快速闪烁表明设备进入重组网状态。";
                text1.setText(Html.fromHtml(discrible));
                text2.setVisibility(View.GONE);
                discrible = "<font color='#FF6769'>说明：接通报警器电源后，电路进入3分钟预热时间（预热期间禁止用气体测试）。</font>";
                text3.setText(Html.fromHtml(discrible));
                break;
            case 6:
                initTitle("烟 雾 报 警 器 组 网");
                image.setImageResource(R.drawable.image_fog);
                break;
            case 7:
                initTitle("温 湿 度 传 感 器 组 网");
                image.setImageResource(R.drawable.image_humi);
                break;
            case 8:
                initTitle("门 磁 组 网");
                image.setImageResource(R.drawable.water_help);
                break;
            case 9:
                initTitle("人 体 红 外 组 网");
                image.setImageResource(R.drawable.image_body);
                break;
            case 10:
                initTitle("SOS 组 网");
                break;
            case 11:
                initTitle("水 浸 组 网");
                image.setImageResource(R.drawable.image_magnet);
                break;
            case 12:
                initTitle("智 能 门 锁 组 网");
                image.setImageResource(R.drawable.image_lock);
                image_red.setImageResource(R.drawable.image_sure);
                image_red.setTag(R.drawable.image_sure);
                text1.setText("1、激活门锁(打开滑盖或触摸按键区唤醒按键)，按两次“*”，输入管理员密码，按“#”确认。语音提示：“已进入管理员模式”。");
                // The cast assumes text2 sits in a LinearLayout in this layout. Margins are set in
                // left, top, right, bottom order from dimension resources, so the second lock step
                // is spaced from the first.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text2.getLayoutParams();
                params.setMargins((int) getResources().getDimension(R.dimen.activity_20dp), (int) getResources().getDimension(R.dimen.common_10dp),
                        (int) getResources().getDimension(R.dimen.activity_20dp), (int) getResources().getDimension(R.dimen.common_10dp));
                text2.setLayoutParams(params);
                text2.setText("2、选择“4.扩展功能”——“1.无线模块”——“1.加入网络”;(如提示设置失败，则退出网络重新添加即可)");
                discrible = "<font color='#FF6769'>说明：指纹锁出厂管理员密码“12345678”;手机APP开锁默认密码“12345678”;请尽快修改。如忘记手机APP开锁密码，可退出网络后重新进行指纹锁组网，重组网后手机将恢复默认密码。</font>";
                text3.setText(Html.fromHtml(discrible));
                break;
            case 13:
                initTitle("猫 眼 组 网");
                // Wi-Fi state is read through the legacy per-type NetworkInfo query for TYPE_WIFI.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Cat-eye pairing requires the phone to be on Wi-Fi. Without it the screen stays
                // open with a toast, and image_red is still tagged after the switch.
                boolean connected = mWifi.isConnected();
                if (!connected) {
                    Commonutils.showToast(DetailEquipmentAddActivity.this, "请先将手机连接wifi");
                    break;
                }
                // With Wi-Fi connected, the cat-eye pairing screen replaces this one, so back does
                // not return here.
                Commonutils.startActivity(DetailEquipmentAddActivity.this, CatEyesMateActivity.class);
                finish();
                break;
            case 14:
                initTitle("摄 像 头 组 网");
                // The token request completes later, and this screen stays open until then. The
                // callback then either opens the camera screen and closes this one, or shows the
                // service-opening dialog.
                getAssToken();
                break;
            case 15:
                initTitle("智 能 温 控 器 组 网");
                // Type 15 only shows a toast and closes. The title set above is never seen for
                // long.
                Commonutils.showToast(DetailEquipmentAddActivity.this, "暂无该设备,敬请期待!!!");
                finish();
                break;
            case 16:
                initTitle("背 景 音 乐 组 网");
                image.setImageResource(R.drawable.music_help);
                discrible = "<font color='#FF6769'>说明：</font>";
                text1.setText(Html.fromHtml(discrible));
                text2.setText("1、音乐主机开机,面板操作连接wifi\n2、手机端连接主机相同wifi\n3、点击音乐功能就可以用");
                text3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Every type except 0 and 12 ends with a confirm tag, so a tap on image_red just closes
        // the screen. Type 12 sets the same tag itself, and type 0 keeps its "next" tag.
        if (type != 0 && type != 12) {
            image_red.setTag(R.drawable.image_sure);
        }
    }

    /**
     * Binds the views shared by all types and attaches the click listener. It also shows the
     * default note, which switchImage may then replace or hide.
     */
    private void initView() {
        text1 = (TextView) find(R.id.text1);
        text2 = (TextView) find(R.id.text2);
        text3 = (TextView) find(R.id.text3);
        image = (ImageView) find(R.id.image);
        image_red = (ImageView) find(R.id.image_red);
        image_red.setOnClickListener(this);
        text3.setText(Html.fromHtml(discrible));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_red:
                // The unboxing cast relies on switchImage having tagged image_red with an Integer
                // on every path.
                int alarm_device = (int) v.getTag();
                if (alarm_device == R.drawable.image_sure) {
                    finish();
                } else {
                    // A null check comes first, because image has a tag only for type 0.
                    Object o = image.getTag();
                    if (o != null && o.equals(R.drawable.add_robot)) {
                        Intent intent = new Intent(DetailEquipmentAddActivity.this, RobotDistributionNetworkActivity.class);
                        Bundle bundle = new Bundle();
                        // The network type goes into a nested Bundle stored under "KEY_BUNDLE",
                        // with the key "KEY_NETWORK_TYPE", rather than directly into the intent
                        // extras.
                        int networkType = Commonutils.getNetworkType(this);
                        bundle.putInt("KEY_NETWORK_TYPE", networkType);
                        intent.putExtra("KEY_BUNDLE", bundle);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // On this path the button switches to confirm, so the next tap takes the first
                    // branch and closes the screen.
                    image_red.setImageResource(R.drawable.image_sure);
                    image_red.setTag(R.drawable.image_sure);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the token callback and EZBindTips, so that a second SMS dialog is not stacked on
     * one already showing.
     */
    AlertDialog dialog;

    /**
     * Requests a cloud access token for the camera from the "ystoken" endpoint, keyed by the
     * stored username. It may run more than once: the dialog's confirm handler calls it again
     * after enabling the service.
     */
    private void getAssToken() {
        String username = SPUtils.getString(this, "username");
        // Current ticks are sent as the "ts" parameter alongside the phone number.
        long ticks = Commonutils.GetTicks();
        Log.d("LoginsActivity", "ticks:" + ticks);
        // A TreeMap iterates keys in sorted order, so "phone" always comes before "ts" in the
        // request parameters.
        Map<String, String> parm = new TreeMap<>();
        parm.put("phone", username);
        parm.put("ts", ticks + "");
        // The callback interface carries one method per endpoint. Only ystoken is acted on here,
        // and the rest are left empty.
        DSNSserversUtils.getInstance().HttpGetJsonRequest("ystoken", parm, new DSNSserversIntef() {

            @Override
            public void sms(int statuscode, SmsPostMessage smsPostMessage) {

            }

            @Override
            public void resetpassword(int statuscode, PostMessage postMessage) {

            }

            @Override
            public void registerwrt(GetWrtStatus registWrtStatus) {

            }

            @Override
            public void wrtaccount(GetWrtAccountBean getWrtAccountBean) {

            }

            @Override
            public void registerszh(RegistSmartHomeBean smartHomeStatus) {

            }

            @Override
            public void szhaccount(SmartUserInfo smartUserInfo) {

            }

            @Override
            public void feedback(int statuscode, PostMessage postMessage) {

            }

            @Override
            public void ystoken(EZTokenBean postMessage) {
                // When the token's status code is "10011", no token is stored. The SMS dialog is
                // offered instead and the method returns.
                if ("10011".equals(postMessage.getToken().getStatusCode())) {
                    // This check is repeated inside EZBindTips. Together they keep repeated
                    // callbacks from opening several dialogs.
                    if (dialog == null || !dialog.isShowing()) {
                        Commonutils.runOnuiThread(() -> EZBindTips());
                    }
                    return;
                }
                // The token is saved under "eztoken" in preferences and handed to EZOpenSDK before
                // the camera screen starts, so that screen finds the SDK already authorised.
                String token = postMessage.getToken().getToken();
                SPUtils.put(DetailEquipmentAddActivity.this, "eztoken", token);
                EZOpenSDK.getInstance().setAccessToken(token);
                // Starting the camera screen and finishing this one are posted to the UI thread
                // together, so this screen closes only once the camera screen is launched.
                Commonutils.runOnuiThread(() -> {
                    Commonutils.startActivity(DetailEquipmentAddActivity.this, EZCameraActivity.class);
                    finish();
                });
            }

            @Override
            public void update(APPUpdatebean appUpdatebean) {

            }

            @Override
            public void splash(SplashAdvert splashAdvert) {

            }
        });
    }


    /**
     * Reassigned to the new dialog's input each time EZBindTips builds one.
     */
    private EditText et_yzm;
    /**
     * Created on first use and then kept. The service calls below go through static TransferAPI
     * methods.
     */
    private TransferAPI transferAPI;
    /**
     * Last confirmed code, trimmed. The worker thread started by confirm reads it from this field.
     */
    private String trim;

    /**
     * 开通萤石云服务的短信验证码弹窗
     */
    final void EZBindTips() {
        // The builder and view are created on every call, even when the showing check below then
        // discards them.
        AlertDialog.Builder builder = new AlertDialog.Builder(DetailEquipmentAddActivity.this);
        View inflate = View.inflate(DetailEquipmentAddActivity.this, R.layout.ezbind_dialog, null);
        builder.setView(inflate);
        // If a dialog is already showing, this call returns before binding any listeners.
        // Otherwise a new dialog is built from the freshly inflated view each time.
        if (dialog != null && dialog.isShowing())
            return;
        dialog = builder.create();
        dialog.show();
        if (transferAPI == null) {
            transferAPI = new TransferAPI();
        }
        TextView et_username = (TextView) inflate.findViewById(R.id.et_username);
        et_yzm = (EditText) inflate.findViewById(R.id.et_yzm);
        // Each new dialog starts with an empty code field.
        et_yzm.setText("");
        et_username.setText(SPUtils.getString(DetailEquipmentAddActivity.this, "username"));
        Button btConfirm = (Button) inflate.findViewById(R.id.bt_confirm);
        Button btCancel = (Button) inflate.findViewById(R.id.bt_cancel);
        Button btnGetyzm = (Button) inflate.findViewById(R.id.btn_getyzm);
        btnGetyzm.setText("获取验证码");
        // Each tap sends a new SMS request for the username stored in preferences. The button
        // stays enabled after "sent" is shown.
        btnGetyzm.setOnClickListener((listener) -> {
            // The SMS request runs on a worker thread. The "sent" toast and button label appear only
            // when it succeeds.
            Commonutils.runInThread(
                    () -> {
                        try {
                            TransferAPI.openYSServiceSmsCode(SPUtils.getString(DetailEquipmentAddActivity.this, "username"));
                            Commonutils.runOnuiThread(() -> {
                                Commonutils.showToast(DetailEquipmentAddActivity.this, "验证码已发送,请注意查收");
                                btnGetyzm.setText("已发送");
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Commonutils.showToast(DetailEquipmentAddActivity.this, "验证码发送失败" + e.getMessage());
                        }
                    }
            );
        });
        // Cancel only clears the code and dismisses the dialog. No token retry runs, so the camera
        // screen is not opened and this screen stays.
        btCancel.setOnClickListener((listener) -> {
            et_yzm.setText("");
            dialog.dismiss();
        });
        btConfirm.setOnClickListener((listener) -> {
            // An empty or whitespace-only code shows a toast and leaves the dialog open. Any other
            // code is sent.
            trim = et_yzm.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                Commonutils.showToast(DetailEquipmentAddActivity.this, "亲,输入不能为空哦");
            } else {
                Commonutils.runInThread(
                        () -> {
                            try {
                                // If opening the service throws, getAssToken is skipped and only
                                // the failure toast appears. If it succeeds, the token request
                                // repeats, and status "10011" again would bring the dialog back.
                                TransferAPI.openYSService(SPUtils.getString(DetailEquipmentAddActivity.this, "username"), trim);
                                getAssToken();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Commonutils.showToast(DetailEquipmentAddActivity.this, "亲,萤石云服务开通失败" + e.getMessage());
                            }
                        }
                );
                // The dialog is dismissed right after the worker starts, without waiting for its
                // result.
                dialog.dismiss();
            }
        });
    }
}
