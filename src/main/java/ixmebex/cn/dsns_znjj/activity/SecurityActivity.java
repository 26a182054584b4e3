/*
 * Routes the security screen's three icons to the solenoid valve screen, the cat-eye screen or the
 * camera flow. The camera flow sends the saved username and a tick timestamp to the "ystoken"
 * endpoint. When the reply carries a token, it is saved under "eztoken", handed to EZOpenSDK, and
 * the camera screen opens. When the reply's status code is "10011", a dialog asks for an SMS code,
 * opens the service with it, then requests the token again. The dialog, the code field, the last
 * entered code and the TransferAPI instance are kept in fields shared by these steps.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.openapi.EZOpenSDK;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.cameraactivity.EZCameraActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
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
import ixmebex.cn.dsns_znjj.utils.LogUtil;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;

import java.util.Map;
import java.util.TreeMap;

public class SecurityActivity extends BaseActivity {
    private static final String TAG = SecurityActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        // Binding must follow setContentView so the @OnClick ids below resolve against the
        // inflated layout.
        ButterKnife.bind(this);
        initTitle("安  防");
        setVisibility(View.VISIBLE);
    }

    /**
     * One handler serves all three icons and dispatches on the clicked view's id; unmatched ids
     * fall through to default and do nothing.
     */
    @OnClick({R.id.iv_camera, R.id.iv_cat_eye, R.id.iv_solenoidvalve})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_solenoidvalve:
                Commonutils.startActivity(SecurityActivity.this, SolenoidvalveActivity.class);
                break;

            case R.id.iv_cat_eye:
                CatEyeUtils catEyeUtilstInstance = CatEyeUtils.geCatEyeUtilstInstance();
                // Login is attempted only when the utility reports no active session, using the
                // gateway id stored under "gateawy_sel_jid". The cat-eye screen is started right
                // after in either case.
                if (!catEyeUtilstInstance.isloging()) {
                    catEyeUtilstInstance.loginCatEye(this, SPUtils.getString(Smart360Application.getInstance(),"gateawy_sel_jid"));
                }
                Commonutils.startActivity(SecurityActivity.this, CatEyesActivity.class);
                break;

            case R.id.iv_camera:
                // The camera screen is not opened here; it opens only from the ystoken callback
                // once a token arrives.
                getAssToken();
                break;
            default:
                break;
        }
    }


    /**
     * Shared between the ystoken callback and EZBindTips so both can tell whether a bind dialog is
     * already on screen.
     */
    AlertDialog dialog;
    /**
     * Holds the last code entered on confirm; the background thread that opens the service reads
     * it from here.
     */
    private String trim;
    private TransferAPI transferAPI;
    private EditText et_yzm;

    private void getAssToken() {

        // The stored username is sent as the "phone" parameter, and the same key supplies the SMS
        // and open-service calls in the dialog.
        String username = SPUtils.getString(this, "username");
        long ticks = Commonutils.GetTicks();
        LogUtil.d("SecurityActivity", "ticks:" + ticks);
        // TreeMap keeps the parameters ordered by key, so "phone" always precedes "ts".
        Map<String, String> parm = new TreeMap<>();
        parm.put("phone", username);
        parm.put("ts", ticks+ "");
        LogUtil.d(TAG,"username"+username);

        // Only the ystoken callback has a body; every other callback of the shared interface is
        // left empty here.
        DSNSserversUtils.getInstance().HttpGetJsonRequest("ystoken", parm, new DSNSserversIntef() {
            @Override
            public void sms(int status, SmsPostMessage smsPostMessage) {

            }

            @Override
            public void resetpassword(int status, PostMessage postMessage) {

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
            public void feedback(int status, PostMessage postMessage) {

            }

            @Override
            public void ystoken(EZTokenBean ezTokenBean) {
                // The "10011" status diverts to the bind dialog instead of reading a token.
                if ("10011".equals(ezTokenBean.getToken().getStatusCode())) {
                    //未开通创建设备
                    if (dialog == null || !dialog.isShowing()) {
                        // The dialog is built and shown through runOnuiThread, and only when no
                        // dialog is currently showing.
                        Commonutils.runOnuiThread(() -> EZBindTips());
                    }
                }
                //获取到token，进入下一个界面
                else {

                    String eztoken = ezTokenBean.getToken().getToken();
                    // The token is saved before the SDK receives it, so later reads of "eztoken"
                    // return this value.
                    SPUtils.put(SecurityActivity.this,"eztoken", eztoken);
                    EZOpenSDK.getInstance().setAccessToken(eztoken);

                    // Starting the camera activity is posted to the UI thread after the SDK
                    // already holds the token.
                    Commonutils.runOnuiThread(() -> Commonutils.startActivity(SecurityActivity.this, EZCameraActivity.class));
                }
            }

            @Override
            public void update(APPUpdatebean aPPUpdatebean) {

            }

            @Override
            public void splash(SplashAdvert splashAdvert) {

            }
        });
    }

    final void EZBindTips() {
        // Setup runs only when no dialog is already showing, so repeated "10011" replies do not
        // wire up a second copy.
        if (dialog != null && dialog.isShowing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.ezbind_dialog, null);
        builder.setView(view);
        // A new dialog is built from the freshly inflated view each time.
        dialog = builder.create();
        dialog.show();
        // Created lazily on the first dialog and reused on later ones.
        if (transferAPI == null) transferAPI = new TransferAPI();
        TextView et_username = (TextView) view.findViewById(R.id.et_username);
        et_yzm = (EditText) view.findViewById(R.id.et_yzm);
        // Each new dialog starts with an empty code field.
        et_yzm.setText("");
        et_username.setText(SPUtils.getString(this, "username"));
        Button bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button btn_getyzm = (Button) view.findViewById(R.id.btn_getyzm);
        btn_getyzm.setText("获取验证码");
        btn_getyzm.setOnClickListener(view1 -> {
            // The SMS request runs off the UI thread; the toast and "已发送" label appear only
            // when it succeeds.
            Commonutils.runInThread(() -> {
                try {
                    // Sends the SMS code request for the stored username; any exception lands in
                    // the catch below and the button keeps its label.
                    TransferAPI.openYSServiceSmsCode(SPUtils.getString(SecurityActivity.this, "username"));
                    Commonutils.runOnuiThread(() -> {
                        Commonutils.showToast(SecurityActivity.this, "验证码已发送,请注意查收");
                        btn_getyzm.setText("已发送");
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Commonutils.showToast(SecurityActivity.this, "验证码发送失败" + e.getMessage());
                }
            });
        });
        // Cancel clears the entered code and closes the dialog without any request.
        bt_cancel.setOnClickListener(view12 -> {
            et_yzm.setText("");
            dialog.dismiss();
        });
        // An empty or whitespace-only entry shows a toast and leaves the dialog open. Otherwise
        // the service is opened in the background and the dialog closes at once.
        bt_confirm.setOnClickListener(view1 -> {
            trim = et_yzm.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                Commonutils.showToast(this, "亲,输入不能为空哦");
            } else {
                Commonutils.runInThread(() -> {
                    try {
                        TransferAPI.openYSService(SPUtils.getString(SecurityActivity.this, "username"), trim);
                        // Re-requesting the token sends the flow back through ystoken: a token
                        // opens the camera screen, while another "10011" reply shows a fresh
                        // dialog.
                        getAssToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Commonutils.showToast(SecurityActivity.this, "亲,萤石云服务开通失败" + e.getMessage());
                    }
                });
                dialog.dismiss();
            }
        });
    }


}
