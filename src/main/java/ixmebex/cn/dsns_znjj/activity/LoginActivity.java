/*
 * Shows the sign-in screen, fills its fields from stored settings or from the password-reset
 * screen, and signs in through the shared ConnectionManager on a background thread once the login
 * button's input passes validation. On success it stores the account and both checkbox states in
 * SPUtils, opens MainActivity and closes itself, then after a delay picks a gateway entry and
 * sends a message through AddFunctionUtils. The two checkboxes are linked: ticking auto-login
 * ticks save-password, and unticking save-password unticks auto-login. The first text edit clears
 * both boxes once. An EventBus subscription dismisses the no-network dialog when a NetEventBean
 * arrives.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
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
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.interf.DSNSserversIntef;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.CustomDialog;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import java.util.List;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements DSNSserversIntef, TextWatcher, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.autologin)
    CheckBox autologin;
    @BindView(R.id.cb_savepassword)
    CheckBox cbSavepassword;
    private NormalDialog dialog;
    private String username;
    private String password;
    private String userName = "";
    private String passWord = "";
    /**
     * Exact exception message that the catch in login compares against, to tell rejected
     * credentials apart from any other failure.
     */
    private String exceptionMessage = "SASLError using PLAIN: not-authorized";
    private ConnectionManager connectionManager;
    private EventBus eventBus;
    private CustomDialog customDialog;
    /**
     * One-shot flag: true until the first text change after the listeners are attached, then false
     * for the rest of the activity's life.
     */
    private boolean textChange = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SPUtils.put(Smart360Application.instance, "CONTROLSCENECLICK", System.currentTimeMillis() + "");
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        // Registered here and unregistered in onDestroy; without it onMessage never receives
        // NetEventBean events.
        eventBus.register(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The user counts as logged out each time this screen opens; a failed login writes false
        // again.
        SPUtils.put(Smart360Application.getInstance(), "isLogin", false);

        connectionManager = ConnectionManager.getInstance();

// 判断是否保存过密码
        cbSavepassword.setChecked(SPUtils.getBoolean(this, "save_pass_word"));
        autologin.setChecked(SPUtils.getBoolean(this, "AutoLogin"));

//        获取保存账号密码
        Properties pro = Commonutils.getProObject(this);
        if (pro != null) {
            username = pro.getProperty("username");
            password = pro.getProperty("password");
            // The stored username is shown only when both stored values are non-empty; the
            // password is filled in below only if save_pass_word is also set.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                etUsername.setText(username);
                etUsername.setSelection(username.length());
            }
        }
        if (SPUtils.getBoolean(this, "save_pass_word") && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            etUsername.setText(username);
            etUsername.setSelection(username.length());
            etPassword.setText(password);
            etPassword.setSelection(password.length());
        }

        // opened again after a password reset (ModifyPasswordActivity): its number and new password
        if (getIntent().hasExtra("forgetnumber")) {
            // Extras from the starting intent override whatever was just filled in from stored
            // values.
            etUsername.setText(getIntent().getStringExtra("forgetnumber"));
            etPassword.setText(getIntent().getStringExtra("forgetpassword"));
        }
        //判断网络
        if (!Commonutils.checkNetWork(this)) {
            netWorkingTips();
        }

        // Listeners are attached only after the fields and checkboxes are filled, so the setText
        // and setChecked calls above do not fire onTextChanged (which would clear both boxes) or
        // onCheckedChanged (which would save).
        initEditText();
    }

    private void initEditText() {
        etUsername.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        autologin.setOnCheckedChangeListener(this);
        cbSavepassword.setOnCheckedChangeListener(this);
    }


    /**
     * The click fires after a checkbox has already toggled, so isChecked() gives the new state;
     * both fields are read trimmed before any branch.
     */
    @OnClick({R.id.login, R.id.xiugai, R.id.register, R.id.autologin, R.id.cb_savepassword})
    public void onClick(View view) {
        userName = etUsername.getText().toString().trim();
        passWord = etPassword.getText().toString().trim();
        switch (view.getId()) {
            case R.id.cb_savepassword:
                if (!cbSavepassword.isChecked()) {
                    autologin.setChecked(false);
                }
                break;
            case R.id.autologin: // if click of auto login, save password is also checked
                if (autologin.isChecked()) {
                    cbSavepassword.setChecked(true);
                }
                break;
            case R.id.login:
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {
                    // For example "13812345678" passes (11 digits, a 1, then a digit 3–9), while
                    // "12812345678" fails on the second digit; the trimmed password must then be 6
                    // to 16 characters.
                    if (userName.length() == 11 && userName.matches("^1[3456789]\\d{9}$")) {
                        if (passWord.length() >= 6 && passWord.length() <= 16) {
                            showCircleProgressDialog();
                            // The login call connects over the network, so it runs off the main
                            // thread; the progress dialog shown first is dismissed inside login.
                            Commonutils.runInThread(() -> {
                                login(userName, passWord);
                                // Written after login returns, whether or not the login succeeded.
                                SPUtils.put(Smart360Application.instance, "MESSAGEUSERNAME", userName);
                            });
                        } else {
                            Commonutils.showToast(LoginActivity.this, "请输入6~16位字符密码");
                        }
                    } else {
                        Commonutils.showToast(this, "您输入的号码有误");
                    }
                } else {
                    Commonutils.showToast(this, "用户名或密码不能为空");
                }
                break;
            case R.id.xiugai:
                Intent intent = new Intent(LoginActivity.this, ModifyPasswordActivity.class);
                // Both the reset and register screens use request code 520, so onActivityResult
                // accepts result 250 from either.
                startActivityForResult(intent, 520);
                break;
            case R.id.register:
                Intent intent2 = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivityForResult(intent2, 520);
                break;
        }
    }

    private void showCircleProgressDialog() {
        dialog = new NormalDialog(LoginActivity.this);
        dialog.showCircleProgressDialog("登陆中，请稍候．．", true);
    }

    private void dismissCircleProgressDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Closes any existing connection first, so each attempt starts a new one, then connects only
     * if not connected. A true result from connectionManager.login runs the success path; an
     * exception runs the catch.
     */
    public void login(String userName, String passWord) {
        connectionManager.closeConnection();
        try {
            if (!connectionManager.isConnected()) {
                connectionManager.connect();
            }
            if (connectionManager.login(userName, passWord)) {

                // Local data is cleared when the account differs from the last saved username.
                if (!userName.equals(SPUtils.getString(LoginActivity.this, "username"))) {
                    SqliteDao.clearAllData(false);
                }
//                 保存用户信息
                Commonutils.saveUserInfo(this, userName, passWord);

//                登陆成功之后网关的状态先写为false
                SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
//                	跳转到主页并保存设置的状态
                SPUtils.put(LoginActivity.this, "AutoLogin", autologin.isChecked());
                SPUtils.put(LoginActivity.this, "save_pass_word", cbSavepassword.isChecked());
                SPUtils.put(LoginActivity.this, "username", userName);
                dismissCircleProgressDialog();
                startActivity(new Intent(this, MainActivity.class));
                finish();

                // After 2000 ms, if judgeSelGateawy() returns false, the first friend JID becomes
                // the selected gateway, or an empty string when there are none; 150 ms later
                // sendMessage(false) runs. Errors here are only printed.
                Commonutils.getHandler().postDelayed(() -> {
                    try {
                        if (!Commonutils.judgeSelGateawy()) {
                            List<String> allEntries = ConnectionManager.getInstance().getAllFriendJid();
                            if (allEntries == null || allEntries.size() == 0) {
                                SPUtils.put(Smart360Application.getInstance(), "gateawy_sel_jid", "");
                            } else {
                                SPUtils.put(Smart360Application.getInstance(), "gateawy_sel_jid", allEntries.get(0));
                            }
                        }
                        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
                        Commonutils.getHandler().postDelayed(() -> AddFunctionUtils.sendMessage(false), 150);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A message equal to exceptionMessage means rejected credentials: the UI thread clears
            // both fields and checkboxes and stores save_pass_word as false. Any other message
            // gets a generic toast.
            String message = e.getMessage();
            connectionManager.closeConnection();
            dismissCircleProgressDialog();
            if (exceptionMessage.equals(message)) {
                Commonutils.runOnuiThread(() -> {
                    Commonutils.showToast(Smart360Application.instance, "用户名或密码错误，请重新输入");
                    etUsername.setText("");
                    etPassword.setText("");
                    cbSavepassword.setChecked(false);
                    autologin.setChecked(false);
                    // Read just after the box was unticked, so this stores false.
                    SPUtils.put(LoginActivity.this, "save_pass_word", cbSavepassword.isChecked());
                });
            } else {
                Commonutils.showToast(Smart360Application.instance, "登录失败");
            }
            SPUtils.put(LoginActivity.this, "isLogin", false);
        }
    }

    /**
     * The positive button opens the airplane-mode settings screen and the negative button closes
     * all activities through the application. The dialog is kept in customDialog so onMessage can
     * dismiss it, and touches outside it do not cancel it.
     */
    private void netWorkingTips() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("亲,当前未连接网络\n\r请立即连接网络哟~");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", (dialogInterface, which) -> {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            startActivity(intent);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton("取消", (dialogInterface, which) -> {
            dialogInterface.dismiss();
            Smart360Application.getInstance().closeAllActivity();
        });
        customDialog = builder.create();
        customDialog.show();
        customDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Runs on the main thread and acts only while the no-network dialog is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetEventBean netEventBean) {
        System.out.println(netEventBean);
        if (customDialog != null && customDialog.isShowing()) {
            Commonutils.showToast(this, "网络已连接");
            customDialog.dismiss();
        }
    }

    // 忘记密码界面返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 250 with request code 520 carries the number and password to fill in; any
        // other result is ignored.
        if (requestCode == 520 && resultCode == 250) {
            if (data != null) {
                String number = data.getStringExtra("forgetnumber");
                String password = data.getStringExtra("forgetpassword");
                etUsername.setText(number);
                etPassword.setText(password);
            }
        }
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * The DSNSserversIntef callbacks from here on have empty bodies in this activity.
     */
    @Override
    public void sms(int status, SmsPostMessage sms) {

    }

    @Override
    public void resetpassword(int statusCode, PostMessage postMessage) {

    }

    @Override
    public void registerwrt(GetWrtStatus info) {

    }

    @Override
    public void wrtaccount(GetWrtAccountBean info) {

    }

    @Override
    public void registerszh(RegistSmartHomeBean info) {

    }

    @Override
    public void szhaccount(SmartUserInfo info) {

    }

    @Override
    public void feedback(int statusCode, PostMessage postMessage) {


    }

    @Override
    public void ystoken(EZTokenBean info) {

    }

    @Override
    public void update(APPUpdatebean info) {

    }

    @Override
    public void splash(SplashAdvert info) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the first edit clears the boxes; later edits, including the clearing in login's
        // catch, leave them alone.
        if (textChange) {
            autologin.setChecked(false);
            cbSavepassword.setChecked(false);
            textChange = false;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stores the text in whichever field has focus; onClick overwrites both values with
        // trimmed text before using them.
        if (etUsername.isFocused()) {
            userName = s.toString();
        } else if (etPassword.isFocused()) {
            passWord = s.toString();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only ticking a box writes anything here. Unticking save-password stores nothing until a
        // login succeeds and saves both states.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_savepassword:
                    userName = etUsername.getText().toString().trim();
                    passWord = etPassword.getText().toString().trim();
                    // Saves whatever the fields hold at the moment the box is ticked, even if they
                    // are empty.
                    Commonutils.saveUserInfo(LoginActivity.this, userName, passWord);
                    SPUtils.put(LoginActivity.this, "save_pass_word", cbSavepassword.isChecked());
                    SPUtils.put(LoginActivity.this, "username", userName);
                    break;

                case R.id.autologin:
                    SPUtils.put(LoginActivity.this, "AutoLogin", autologin.isChecked());
                    break;

            }
        }
    }

}
