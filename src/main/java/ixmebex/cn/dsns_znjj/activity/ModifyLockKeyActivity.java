/*
 * Changes a door-lock key based on values passed in the intent. For key type 1, only the username
 * can change, and it is sent through addOrDeleteSecrectKey. Any other type keeps the username
 * fixed at "APP" and sends the old and new passwords through lockModifyPassword once they pass
 * local checks. The screen does not close after sending; it waits for an AddLockKeyResult event
 * from EventBus, then returns result code 8848.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.doorlock.AddLockKeyResult;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DoorLockUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>------<b>修改锁密钥类型和密码</b>------</p>
 */

public class ModifyLockKeyActivity extends BaseActivity {


    @BindView(R.id.et_lock_key_old_psd)
    EditText etLockKeyOldPsd;
    @BindView(R.id.et_lock_key_new_psd)
    EditText etLockKeyNewPsd;
    @BindView(R.id.et_lock_key_new_psd_agin)
    EditText etLockKeyNewPsdAgin;
    @BindView(R.id.et_lock_new_key_username)
    EditText etLockNewKeyUsername;
    /**
     * Every lock value below comes from the intent and is 0 when the extra is missing; the number
     * fields are passed unchanged to the DoorLockUtils calls.
     */
    private int lockid;


    private int lockmac;
    private int lockkeytype;
    private int locktype;
    private String lockopentype;
    private EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_lock_key);
        ButterKnife.bind(this);
        initTitle("修改密钥");
        setVisibility(View.VISIBLE);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        lockmac = getIntent().getIntExtra("lockmac", 0);
        locktype = getIntent().getIntExtra("locktype", 0);
        lockkeytype = getIntent().getIntExtra("lockkeytype", 0);
        lockid = getIntent().getIntExtra("lockid", 0);
        lockopentype = getIntent().getStringExtra("lockopentype");
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // For type 1 the password fields are disabled and filled with placeholder text, so only
        // the username field can be used.
        if (lockkeytype == 1) {
            Commonutils.showToast(this,"为保证安全,普通密钥客户端仅支持修改用户名");
            etLockKeyOldPsd.setEnabled(false);
            etLockKeyOldPsd.setText("不支持修改");
            etLockKeyNewPsd.setEnabled(false);
            etLockKeyNewPsd.setText("不支持修改");
            etLockKeyNewPsdAgin.setEnabled(false);
            etLockKeyNewPsdAgin.setText("不支持修改");
        } else {
            // The username is locked to "APP", the same user name that lockModifyPassword sends.
            etLockNewKeyUsername.setEnabled(false);
            etLockNewKeyUsername.setText("APP");
        }
    }



    @OnClick(R.id.btn_modif_lock_key)
    public void onClick() {

                // The key type picks the request: a username change for type 1 and a password
                // change for every other value.
                if (lockkeytype == 1) {
                    String lockkeyusername = etLockNewKeyUsername.getText().toString().trim();
                    if (TextUtils.isEmpty(lockkeyusername)) {
                        Commonutils.showToast(this, "请输入新用户名");
                        return;
                    }
                    try {
                        // A thrown exception shows a toast and leaves the screen open; after a
                        // successful send, the screen also stays open until the result event
                        // arrives.
                        DoorLockUtils.addOrDeleteSecrectKey(lockopentype, 3, lockkeyusername, "FFFFFFFFFFFF", lockid, lockmac, locktype);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Commonutils.showToast(this, "修改失败,请重试");
                    }
                } else {
                    String oldpsd = etLockKeyOldPsd.getText().toString().trim();
                    String newpsd = etLockKeyNewPsd.getText().toString().trim();
                    String newpsdagin = etLockKeyNewPsdAgin.getText().toString().trim();
                    // The checks run in order and only the first failure is shown: empty old
                    // password, empty new password, a new password shorter than 6 characters
                    // ("12345" fails, "123456" passes), then a mismatched repeat.
                    if (TextUtils.isEmpty(oldpsd)) {
                        Commonutils.showToast(this, "请输入原密码");
                    } else if (TextUtils.isEmpty(newpsd)) {
                        Commonutils.showToast(this, "请输入新密码");
                    } else if (newpsd.length() < 6) {
                        Commonutils.showToast(this, "请输入6位以上的新密码");
                    } else if (!newpsd.equals(newpsdagin)) {
                        Commonutils.showToast(this, "两次输入的新密码不相同哟亲");
                    } else {
                        // A thrown exception is logged and shown, and the screen stays open. It closes
                        // only when the result event arrives.
                        try {
                            DoorLockUtils.lockModifyPassword(7, 103, "APP", oldpsd, newpsd, lockmac, locktype);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Commonutils.showToast(this, "修改失败,请重试");
                        }

                    }
                }

    }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage (AddLockKeyResult addLockKeyResult){
            // Only the "lockaddpwd" body closes the screen with code 8848; any other body leaves
            // it open.
            if (addLockKeyResult.getMessageBody().equals("lockaddpwd")) {
                setResult(8848);
                finish();
            }
        }

        @Override
        protected void onDestroy () {
            super.onDestroy();
            // Unregisters the subscriber that onCreate registered, so this closed screen stops
            // receiving result events.
            eventBus.unregister(this);
        }
    }
