/*
 * Runs a phone-based password reset. Requesting a code sends an "sms" request and starts a
 * 300-second countdown on the get-code label. The sms() callback keeps the returned code, and
 * commit compares the typed code with it before posting "resetpassword". On success,
 * resetpassword() works on a background thread: it connects ConnectionManager, changes the
 * chat-server password only when logged in, then calls closeAllActivity() and opens LoginActivity
 * with the phone number and new password. The other DSNSserversIntef callbacks do nothing here.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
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
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.interf.DSNSserversIntef;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DSNSserversUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.Map;
import java.util.TreeMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, DSNSserversIntef{
    private DSNSserversUtils dsnSserversUtils;
    private EditText user_name;//手机号
    private EditText new_password ;//新密码
    private TextView get_yzm ;//点击获取验证码
    private EditText in_put_yzm ;//输入验证码
    private Button commit;
    private ConnectionManager connectionManager;
    /**
     * Held in a field because the background runnable in resetpassword() reads it after the click
     * handler returns; it is overwritten on each commit.
     */
    private String password;
    /**
     * Set only by a successful sms() callback and null before that, so the equals check in
     * onClick() fails until a code has arrived.
     */
    private String verityCode;//短信验证码
    /**
     * Captured when the code is requested, not at commit; this value, not the field at commit
     * time, is what LoginActivity receives.
     */
    private String phoneNumber;
    /**
     * Reset to 300 on each code request.
     */
    private int TIME = 300; // 剩余的秒数
    Handler timeCountdownHandler = new Handler();
    /**
     * Each run decrements TIME, shows the remaining seconds and reposts itself one second later;
     * once TIME is 0 it stops reposting and makes the label clickable again. From 300 the label
     * reads "299秒" at once and "重新发送" about 300 seconds later.
     */
    Runnable runnable = new Runnable() {        public void run() {
            if (TIME == 0) {
                get_yzm.setText("重新发送");                get_yzm.setClickable(true);// 设置可点击
            } else {
                TIME--;                get_yzm.setText(TIME + "秒");
                timeCountdownHandler.postDelayed(this, 1000);            }
        }
    };

    @Override    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        setContentView(R.layout.activity_forget_password);
        dsnSserversUtils = DSNSserversUtils.getInstance();
        initTitle("修 改 密 码");        setVisibility(View.VISIBLE);
        initView();    }

    private void initView() {
        user_name = (EditText) findViewById(R.id.user_name);        new_password = (EditText) findViewById(R.id.new_password);        get_yzm = (TextView) findViewById(R.id.get_yzm);        in_put_yzm = (EditText)  findViewById(R.id.in_put_yzm);
        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(this);
        initData();    }

    private void initData() {
        connectionManager = ConnectionManager.getInstance();
        get_yzm.setOnClickListener(new View.OnClickListener() {            @Override            public void onClick(View v) {
                phoneNumber = user_name.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    // The pattern needs exactly 11 digits: a leading 1, then 3 to 9. For example
                    // "13812345678" passes and "12812345678" fails on its second digit.
                    Commonutils.showToast(ModifyPasswordActivity.this, "手机号码输入不能为空");                } else if (phoneNumber.length() == 11 && phoneNumber.matches("^1[3456789]\\d{9}$")) {
                    // 获取验证码
                    Map<String, String> parm = new TreeMap<>();
                    parm.put("phone", phoneNumber);
                    dsnSserversUtils.HttpGetJsonRequest("sms", parm, ModifyPasswordActivity.this);

                    // The request is already sent; the label is disabled so no second request can
                    // start while the countdown runs. post() runs the first tick immediately
                    // rather than after a second.
                    TIME = 300;
                    get_yzm.setClickable(false);// 倒计时期间不可点击
                    timeCountdownHandler.post(runnable);
                } else {
                    Commonutils.showToast(ModifyPasswordActivity.this, "您输入的号码有误");                }
            }
        });
    }

    /**
     * Checks run in order: phone, code present, code matches verityCode, password present, then a
     * length of 6 to 16 inclusive. The first failure shows its toast and nothing is sent. For
     * example, a 5-character password reaches the last branch.
     */
    @Override    public void onClick(View v) {
        String number = user_name.getText().toString().trim();        String inPut = in_put_yzm.getText().toString().trim();
        password = new_password.getText().toString().trim();        if (TextUtils.isEmpty(number)) {
            Commonutils.showToast(this, "手机号码输入不能为空");        }else if(TextUtils.isEmpty(inPut)) {
            Commonutils.showToast(this, "验证码输入不能为空");        }else if(!inPut.equals(verityCode)) {
            Commonutils.showToast(this, "验证码输入有误，请重新输入");        }else if(TextUtils.isEmpty(password)) {
            Commonutils.showToast(this, "密码输入不能为空");        }else if(password.length()>= 6 && password.length()<= 16) {
            // TreeMap keeps the parameters sorted by key: code, newpassword, phone.
            Map<String,String> parm = new TreeMap<>();
            parm.put("phone",number);            parm.put("code",inPut);            parm.put("newpassword",password);            dsnSserversUtils.HttpPostJsonRequest("resetpassword",parm,this);
        }else {
            Commonutils.showToast(this, "请输入6~16位字符密码");        }
    }

    @Override    public void registerwrt(GetWrtStatus getWrtStatus) {

    }

    @Override    public void wrtaccount(GetWrtAccountBean getWrtAccountBean) {

    }

    @Override    public void registerszh(RegistSmartHomeBean registSmartHomeBean) {

    }

    @Override    public void szhaccount(SmartUserInfo smartUserInfo) {

    }

    /**
     * A 200 reply only counts when isSuccess() is true; the code is then kept in verityCode and
     * also stored in preferences under "VERITYCODE". A 403 or 404 shows a failure toast, and any
     * other code is ignored silently.
     */
    @Override    public void sms(int code, SmsPostMessage postMessage) {
        switch (code){
            case 200:
                if(postMessage.isSuccess()){
                    Commonutils.showToast(this,"短信验证码获取成功");                    verityCode = postMessage.getVerity_code();                    SPUtils.put(Smart360Application.instance,"VERITYCODE",verityCode);                }else {
                    Commonutils.showToast(this,"短信验证码获取未成功");
                }
                break;            case 403:
            case 404:
                Commonutils.showToast(this,"短信验证码获取失败");                break;        }
    }

    /**
     * As in sms(), only 200 plus isSuccess() proceeds; 403 and 404 show "修改失败", and other codes
     * show nothing.
     */
    @Override    public void resetpassword(int code, PostMessage postMessage) {
        switch (code){
            case 200:
                if(postMessage.isSuccess()){

                    // Run off the main thread because connect() and changePassword() wait on the
                    // network.
                    Commonutils.runInThread(new Runnable() {                        @Override                        public void run() {
                            if (!connectionManager.isConnected()) {
                                // A failed connect is ignored; the flow still goes on to the login
                                // check below.
                                try {
                                    connectionManager.connect();                                } catch (Exception e) {
                                }
                            }
                            try {
                                // logged out (forgot password): the account server's reset has changed it already
                                if (connectionManager.isLogin()) connectionManager.changePassword(password);                                Commonutils.showToast(ModifyPasswordActivity.this, "修改成功,请重新登录");
                                // This point is reached only if changePassword did not throw. The
                                // other activities are then closed and the login page is opened
                                // with the phone number and new password as extras.
                                Smart360Application.getInstance().closeAllActivity();
                                Intent loginPageIntent = new Intent(Smart360Application.getInstance(), LoginActivity.class);
                                loginPageIntent.putExtra("forgetnumber",phoneNumber);
                                loginPageIntent.putExtra("forgetpassword",password);
                                SPUtils.put(Smart360Application.instance,"IS_SEND_SUPPORT_VIEW",false);                                startActivity(loginPageIntent);
                            } catch (SmackException.NotConnectedException e) {
                                e.printStackTrace();
                                Commonutils.showToast(ModifyPasswordActivity.this, "网络异常");                            } catch (XMPPException.XMPPErrorException e) {
                                e.printStackTrace();
                                Commonutils.showToast(ModifyPasswordActivity.this, "修改失败");                            } catch (SmackException.NoResponseException e) {
                                e.printStackTrace();
                                Commonutils.showToast(ModifyPasswordActivity.this, "修改失败");
                            }
                        }
                    });
                }else {
                    Commonutils.showToast(this,"修改未成功");                }
                break;            case 403:
            case 404:
                Commonutils.showToast(this,"修改失败");                break;        }
    }

    @Override    public void feedback(int code, PostMessage postMessage) {

    }

    @Override    public void ystoken(EZTokenBean ezTokenBean) {

    }

    @Override    public void update(APPUpdatebean aPPUpdatebean) {

    }

    @Override    public void splash(SplashAdvert splashAdvert) {

    }

    /**
     * The runnable reposts itself each second, so without removing it the handler would keep
     * updating the label after the page is gone.
     */
    @Override    protected void onDestroy() {
        // 页面销毁，停止倒计时
        timeCountdownHandler.removeCallbacks(runnable);        super.onDestroy();
    }


}
