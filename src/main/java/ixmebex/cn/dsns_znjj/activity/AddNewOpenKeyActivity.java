/*
 * Collects a new door lock password key: a user name, a key id, a key type and a password typed
 * twice. The lock's mac and type arrive as int intent extras. The id field and the radio group
 * keep each other in step. Typing an id checks the matching type, and choosing a type clears an id
 * outside its range and either fixes or frees the user name. Save checks the fields and sends the
 * request through DoorLockUtils.addOrDeleteSecrectKey. The screen closes only when an
 * AddLockKeyResult with body "lockaddpwd" arrives on the EventBus, and then returns result code
 * 8848.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.doorlock.AddLockKeyResult;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DoorLockUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddNewOpenKeyActivity extends BaseActivity {

    private static final String TAG = AddNewOpenKeyActivity.class.getSimpleName();
    @BindView(R.id.et_lock_key_username)
    EditText etLockKeyUsername;
    @BindView(R.id.common_key)
    RadioButton commonKey;
    @BindView(R.id.interim_key)
    RadioButton interimKey;
    @BindView(R.id.stress_key)
    RadioButton stressKey;
    @BindView(R.id.key_type)
    RadioGroup keyType;
    @BindView(R.id.et_lock_key_id)
    EditText etLockKeyId;
    @BindView(R.id.lock_key_id)
    RelativeLayout lockKeyId;
    @BindView(R.id.et_lock_key_psd)
    EditText etLockKeyPsd;
    @BindView(R.id.et_lock_key_psd_agin)
    EditText etLockKeyPsdAgin;
    @BindView(R.id.btn_save_lock_key)
    Button btnSaveLockKey;
    /**
     * Lock identifiers from the intent, passed on unchanged to the key request; each is 0 when its
     * extra is missing.
     */
    private int lockmac;
    private int locktype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_open_key);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);

        initTitle("新 增 钥 匙");
        setVisibility(View.VISIBLE);

        // Registered here and unregistered in onDestroy, so onMessage receives results only while
        // this screen exists.
        EventBus.getDefault().register(this);

        lockmac = getIntent().getIntExtra("lockmac", 0);
        locktype = getIntent().getIntExtra("locktype", 0);

        // The listener is attached only after this line, so this first check keeps the hint and
        // the user name from the layout.
        commonKey.setChecked(true);

        keyType.setOnCheckedChangeListener(onCheckedChangeListener);

        btnSaveLockKey.setOnClickListener(onClickListener);

        etLockKeyId.addTextChangedListener(keyidtextWatcher);

    }

    TextWatcher keyidtextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s. For example, id 3 checks the common key, 7 the
            // temporary key, and 9 or 12 the stress key; a negative id such as -1 also falls to
            // the stress key.
            String keyid = etLockKeyId.getText().toString().trim();
            if (!TextUtils.isEmpty(keyid)) {
                Integer id = Integer.valueOf(keyid);
                if (id >= 0 && id < 5) {
                    // Checking a different button fires onCheckedChangeListener, which may set the
                    // user name; checking the button that is already checked changes nothing.
                    commonKey.setChecked(true);
                } else if (5 <= id && id < 9) {
                    interimKey.setChecked(true);
                } else {
                    stressKey.setChecked(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            String keyid = etLockKeyId.getText().toString().trim();
            // An id outside the chosen type's range is cleared. Clearing the text re-enters
            // onTextChanged, which does nothing for an empty id.
            if (checkedId == commonKey.getId()) {//普通密钥
                etLockKeyId.setHint("请输入ID编号0~4");
                if (!TextUtils.isEmpty(keyid)) {
                    Integer id = Integer.valueOf(keyid);
                    if (id < 0 || id >= 5) {
                        etLockKeyId.setText("");
                    }
                }
                // Switching back to the common key wipes the fixed name and makes the field
                // editable again.
                etLockKeyUsername.setText("");
                etLockKeyUsername.setEnabled(true);

            } else if (checkedId == interimKey.getId()) {//临时密钥
                etLockKeyId.setHint("请输入ID编号5~8");
                if (!TextUtils.isEmpty(keyid)) {
                    Integer id = Integer.valueOf(keyid);
                    if (5 > id || id >= 9) {
                        etLockKeyId.setText("");
                    }
                }
                // Temporary and stress keys get a fixed user name that cannot be edited.
                etLockKeyUsername.setText("临时密钥");
                etLockKeyUsername.setEnabled(false);
            } else {
                etLockKeyId.setHint("请输入ID编号9");
                if (!TextUtils.isEmpty(keyid)) {
                    Integer id = Integer.valueOf(keyid);
                    // Only id 9 is valid for the stress key.
                    if (id != 9) {
                        etLockKeyId.setText("");
                    }
                }
                etLockKeyUsername.setText("胁迫密钥");
                etLockKeyUsername.setEnabled(false);
            }
        }
    };


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String keyusername = etLockKeyUsername.getText().toString().trim();
            String keyid = etLockKeyId.getText().toString().trim();
            String keypsd = etLockKeyPsd.getText().toString().trim();
            String keypsdagin = etLockKeyPsdAgin.getText().toString().trim();
            //密码添加
            if (TextUtils.isEmpty(keyusername)) {
                Commonutils.showToast(AddNewOpenKeyActivity.this, "用户名不能为空哟");

            } else if (TextUtils.isEmpty(keypsd)) {
                Commonutils.showToast(AddNewOpenKeyActivity.this, "密码不能为空哟");

            } else if (keypsd.length() < 6) {
                Commonutils.showToast(AddNewOpenKeyActivity.this, "密码长度不能小于6位");

            } else if (!keypsd.equals(keypsdagin)) {
                Commonutils.showToast(AddNewOpenKeyActivity.this, "两次输入的密码不相同哟");

            } else if (TextUtils.isEmpty(keyid)) {
                Commonutils.showToast(AddNewOpenKeyActivity.this, "密钥ID不能为空哟");

            } else {
                Integer id = Integer.valueOf(keyid);
                try {
                    // Passes the label "密码" and operation code 0x01 along with the lock's mac and
                    // type. A thrown exception shows a failure toast; success is reported later
                    // through onMessage, not here.
                    DoorLockUtils.addOrDeleteSecrectKey("密码", 0x01, keyusername, keypsd, id, lockmac, locktype);
                } catch (Exception e) {
                    e.printStackTrace();
                    Commonutils.showToast(AddNewOpenKeyActivity.this, "新增密钥失败");
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AddLockKeyResult addLockKeyResult) {
        // Any other message body is ignored and the screen stays open.
        if (addLockKeyResult.getMessageBody().equals("lockaddpwd")) {
            Commonutils.showToast(this, "新增密钥成功啦");
            // 8848 is the result code the calling screen receives on success.
            setResult(8848);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        AppManager.getAppManager().finishActivity(this);
    }
}
