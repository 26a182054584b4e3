/*
 * Drives phone-number sign-up. The code button validates the number and both passwords, requests
 * an SMS code over HTTP and starts a five-minute countdown on itself. The sms callback then stores
 * the code the server returns. The register button checks the typed code against that stored code.
 * It then connects and registers through ConnectionManager on a worker thread, posts a second
 * registration over HTTP, and returns the number and password to the caller with result code 250.
 * verityCode, phoneNumber and password are shared between the click handlers and callbacks, so a
 * code request must succeed before registering can go ahead.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;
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
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.interf.DSNSserversIntef;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DSNSserversUtils;

import java.util.Map;
import java.util.TreeMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, DSNSserversIntef {

    private EditText et_username, et_password, et_sure_password, et_yzm;
    private Button register;
    private TextView get_yzm;
    private DSNSserversUtils dsnSserversUtils;
    /**
     * Set only by the sms callback on a successful reply; it stays null until then, which blocks
     * the register button.
     */
    private String verityCode;
    /**
     * Captured when the code is requested, not when registering; the worker thread and
     * registerSmartHome send this value.
     */
    private String phoneNumber;
    private ConnectionManager connectionManager;
    Handler timeCountdownHandler = new Handler();
    /**
     * Written by onClick just before the worker thread starts, because registerSmartHome reads it
     * from this field rather than from a parameter.
     */
    private String password;

    /**
     * Countdown tick: with TIME at 300 the first run shows 299秒 and reposts itself one second
     * later; the run that finds TIME at 1 shows 0秒, and the next run finds 0, shows 重新发送,
     * re-enables the button and stops reposting.
     */
    Runnable runnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            if (TIME == 0) {
                get_yzm.setText("重新发送");
                get_yzm.setClickable(true);
            } else {
                TIME--;
                get_yzm.setText(TIME + "秒");
                timeCountdownHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Seconds left in the countdown, 300 being five minutes.
     */
    private int TIME = 5 * 60;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        dsnSserversUtils = DSNSserversUtils.getInstance();
        initView();
    }

    private void initView() {
        initTitle("注 册");
        setVisibility(View.VISIBLE);
        et_username = (EditText) findViewById(R.id.et_username);
        get_yzm = (TextView) findViewById(R.id.get_yzm);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        et_password = (EditText) findViewById(R.id.et_password);
        et_sure_password = (EditText) findViewById(R.id.et_sure_password);
        register = (Button) findViewById(R.id.register);
        register.setOnClickListener(this);
        initData();
    }

    private void initData() {
        connectionManager = ConnectionManager.getInstance();
        get_yzm.setOnClickListener(v -> {
            phoneNumber = et_username.getText().toString().trim();
            // The number is trimmed before the empty, length and pattern checks.
            if (TextUtils.isEmpty(phoneNumber)) {
                Commonutils.showToast(RegisterActivity.this, "手机号码输入不能为空");
            } else if (phoneNumber.length() != 11
                    || !(phoneNumber.matches("^1([358][0-9]|4[579]|66|7[0135678]|9[89])[0-9]{8}$"))) {
                // Reached when the number is not 11 digits or fails the pattern: a leading 1, then
                // a pair such as 3x, 5x, 8x, 45, 66, 77 or 98, then eight digits; for example
                // 13912345678 passes (1, 39, 12345678) while 12012345678 fails on 20.
                Commonutils.showToast(RegisterActivity.this, "您输入的号码有误");
            } else {
                String password = et_password.getText().toString().trim();
                String new_password = et_sure_password.getText().toString().trim();
                // Passwords are checked here too, so a code is only requested once they already
                // pass the same length and match checks onClick applies.
                if (password.length() < 6 || password.length() > 16) {
                    Commonutils.showToast(RegisterActivity.this, "请输入6~16位字符密码");
                } else if (!password.equals(new_password)) {
                    Commonutils.showToast(RegisterActivity.this, "密码输入不一致");
                } else {
                    // The reply arrives asynchronously through sms() below, not as a return value.
                    Map<String, String> parm = new TreeMap<>();
                    parm.put("phone", phoneNumber);
                    dsnSserversUtils.HttpGetJsonRequest("sms", parm, RegisterActivity.this);
                    // Reset before posting so a repeat request after 重新发送 counts down from 300
                    // again rather than from 0.
                    TIME = 5 * 60;
                    // 设置一个计时器,时间为5分钟,同时获取验证码按钮文字变为跟计时器一样的时间,倒计时为0时变为重新发送
                    timeCountdownHandler.post(runnable);
                    //获取验证码之后这个验证码按钮变为不可点击状态
                    get_yzm.setClickable(false);
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the pending tick so the runnable stops reposting itself and touching get_yzm
        // after the screen is gone.
        timeCountdownHandler.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View v) {
        // verityCode stays null until sms() gets a successful reply, so registering is refused
        // before a code has arrived.
        if (TextUtils.isEmpty(verityCode)) {
            Commonutils.showToast(RegisterActivity.this, "未获取短信验证码，请先获取短信验证码");
        } else {
            String number = et_username.getText().toString().trim();// 手机号
            String et_yzm_ = et_yzm.getText().toString().trim();// 验证码
            password = et_password.getText().toString().trim();// 密码
            String new_password = et_sure_password.getText().toString().trim();// 确认密码
            if (TextUtils.isEmpty(number)) {
                Commonutils.showToast(RegisterActivity.this, "手机号码输入不能为空");
            } else if (TextUtils.isEmpty(et_yzm_)) {
                Commonutils.showToast(RegisterActivity.this, "验证码输入不能为空");
            } else if (!verityCode.equals(et_yzm_)) {
                Commonutils.showToast(RegisterActivity.this, "验证码输入有误，请重新输入");
            } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(new_password)) {
                Commonutils.showToast(RegisterActivity.this, "密码输入不能为空");
            } else if (password.length() < 6 || password.length() > 16) {
                Commonutils.showToast(RegisterActivity.this, "请输入6~16位字符密码");
            } else if (!password.equals(new_password)) {
                Commonutils.showToast(RegisterActivity.this, "两次密码输入不一致");
            } else {
                // Connecting and registering block, so they run off the UI thread; an exception
                // from connect, register or registerSmartHome skips the success path and lands in
                // the catch below.
                Commonutils.runInThread(() -> {
                    try {
                        if (!connectionManager.isConnected()) {
                            // Reuses the existing connection when ConnectionManager already has
                            // one.
                            connectionManager.connect();
                        }
                        connectionManager.register(phoneNumber, password);
                        // Fires the HTTP registration without waiting; its outcome only reaches
                        // registerszh() and does not change the success toast or the result sent
                        // back.
                        registerSmartHome();
                        Commonutils.showToast(RegisterActivity.this, "注册成功");
                        Intent data = new Intent(RegisterActivity.this, LoginActivity.class);
                        data.putExtra("forgetnumber", phoneNumber);
                        data.putExtra("forgetpassword", password);
                        // Hands the number and password back to the calling screen under result
                        // code 250 before closing.
                        setResult(250, data);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        String message = e.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            // A message containing "conflict" is taken to mean the number is
                            // already registered; the countdown is stopped and the form is cleared
                            // on the UI thread so the user can start again.
                            if (message.contains("conflict")) {
                                Commonutils.showToast(RegisterActivity.this, "亲,该帐号已经注册过了呢");
                                timeCountdownHandler.removeCallbacks(runnable);
                                Commonutils.runOnuiThread(() -> {
                                    get_yzm.setText("获取验证码");
                                    get_yzm.setClickable(true);
                                    et_username.setText("");
                                    et_yzm.setText("");
                                    et_password.setText("");
                                    et_sure_password.setText("");
                                });
                            } else {
                                Commonutils.showToast(RegisterActivity.this, "注册失败");
                            }
                        } else {
                            Commonutils.showToast(RegisterActivity.this, "注册失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts phone and username, both set to the phone number, plus the password to the registerszh
     * endpoint; the reply is delivered to registerszh().
     */
    private void registerSmartHome() {
        Map<String, String> parm = new TreeMap<>();
        parm.put("phone", phoneNumber);
        parm.put("username", phoneNumber);
        parm.put("password", password);
        dsnSserversUtils.HttpPostJsonRequest("registerszh", parm, RegisterActivity.this);
    }


    @Override
    public void sms(int code, SmsPostMessage postMessage) {   // 回调函数

        // Only 200, 403 and 404 are handled; any other code shows nothing and leaves verityCode
        // unchanged, and a 200 reply still counts as failure when isSuccess() is false.
        if (code == 404 || code == 403 ) {
            Commonutils.showToast(RegisterActivity.this, "短信验证码获取失败");
        } else if (code == 200) {
            if (postMessage.isSuccess()) {
                Commonutils.showToast(RegisterActivity.this, "短信验证码获取成功");
                verityCode = postMessage.getVerity_code();
            } else {
                Commonutils.showToast(RegisterActivity.this, "短信验证码获取失败");
            }
        }
    }

    /**
     * The remaining DSNSserversIntef callbacks are not used by this screen and are left empty.
     */
    @Override
    public void feedback(int code, PostMessage postMessage) {

    }

    @Override
    public void update(APPUpdatebean aPPUpdatebean) {

    }

    @Override
    public void splash(SplashAdvert splashAdvert) {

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
        // Only status 1 is logged; any other status is ignored without a message.
        if (registSmartHomeBean.getStatus() == 1) {
            Log.d("RegistsserActivity", "小智注册成功");
        }
    }

    @Override
    public void szhaccount(SmartUserInfo smartUserInfo) {

    }

    @Override
    public void ystoken(EZTokenBean ezTokenBean) {

    }
}
