/*
 * Shows a remote unlock screen for one lock whose mac and type integers come from the launching
 * Intent. Tapping the password button opens a dialog that checks a 6 to 12 character password and
 * sends it to DoorLockUtils.openCommand with those two values. The outcome comes back later as a
 * DoorLockOperationBean on the EventBus, which updates the door image, shows a toast and closes
 * the dialog. The activity registers with the bus in onCreate and unregisters in onDestroy, so
 * results are received only between those two calls.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.doorlock.DoorLockOperationBean;
import ixmebex.cn.dsns_znjj.exception.IllegalParamException;
import ixmebex.cn.dsns_znjj.exception.NullParameterException;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DoorLockUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteOpenDoorActivity extends BaseActivity {

    @BindView(R.id.iv_opendoor_back)
    ImageView ivOpendoorBack;
    @BindView(R.id.iv_door_state)
    ImageView ivDoorState;
    /**
     * Re-bound to the new dialog's field on each open, so it refers to the most recently shown
     * dialog.
     */
    private EditText etOpenDoorPsd;

    private EventBus eventBus;
    /**
     * Replaced by a new dialog on each tap of the password button and null until the first tap,
     * hence the null checks before every dismiss.
     */
    private AlertDialog opendoorDialog;
    /**
     * Both default to 0 when the Intent lacks the extra.
     */
    private int lockmac;
    private int locktype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_open_door);
        eventBus = EventBus.getDefault();
        // Registered in onCreate, before any command can be sent from the dialog.
        eventBus.register(this);
        lockmac = getIntent().getIntExtra("lockmac", 0);
        locktype = getIntent().getIntExtra("locktype", 0);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Spins the ring image around its own centre (0.5, 0.5 of its size), one full turn per
        // 1500 ms, forever, at constant speed.
        RotateAnimation ta = new RotateAnimation(0f, 360f,
               Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 设置动画效果
        ta.setDuration(1500);
        ta.setRepeatCount(Animation.INFINITE);
        ta.setInterpolator(new LinearInterpolator());
        ivOpendoorBack.startAnimation(ta);

        // Starts as closed until a result event says otherwise.
        ivDoorState.setImageResource(R.drawable.closedoorstate);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from leaking when the
        // activity goes away with the dialog still open.
        if (opendoorDialog != null && opendoorDialog.isShowing()) {
            opendoorDialog.dismiss();
        }
        super.onDestroy();
        eventBus.unregister(this);
    }

    @OnClick({R.id.iv_opendoor_close, R.id.password_opendoor})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_opendoor_close:
                finish();
                break;
            case R.id.password_opendoor:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
               // A fresh dialog and view are built on every tap, and the field is overwritten so
               // later dismiss calls act on this latest one.
               opendoorDialog = builder.create();
                View opendoordialogview = View.inflate(this, R.layout.open_door_password_dialog, null);
               opendoorDialog.setView(opendoordialogview);
                opendoorDialog.getWindow().setWindowAnimations(R.style.XDialogAnim);
               opendoorDialog.show();

                etOpenDoorPsd = (EditText) opendoordialogview.findViewById(R.id.et_opendoor_password);
                etOpenDoorPsd.setText("");
                opendoordialogview.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String opendoorPsd = etOpenDoorPsd.getText().toString().trim();
                        if (TextUtils.isEmpty(opendoorPsd)) {
                            Commonutils.showToast(RemoteOpenDoorActivity.this, "密码不能为空");
                        } else if (opendoorPsd.length() < 6 || opendoorPsd.length() > 12) {
                            Commonutils.showToast(RemoteOpenDoorActivity.this, "亲,密码输入不规范");
                        } else {
                            try {
                                // 入参分别为：password   lockMac      lockType
                                DoorLockUtils.openCommand(opendoorPsd, lockmac, locktype);
                            } catch (NullParameterException e) {
                                e.printStackTrace();
                            } catch (IllegalParamException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                opendoordialogview.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (opendoorDialog.isShowing()) {
                            opendoorDialog.dismiss();
                        }
                    }
                });

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DoorLockOperationBean doorLockOperationBean) {
        Log.d("doorLockOperationBean", "doorLockOperationBean:" + doorLockOperationBean);
        // Putting the constant first means a null operation falls into the failure branch instead
        // of throwing.
        if ("succeed".equals(doorLockOperationBean.getOPERATION())) {
            Commonutils.showToast(RemoteOpenDoorActivity.this, "开锁成功");
            ivDoorState.setImageResource(R.drawable.opendoorstate);
        } else {
            Commonutils.showToast(RemoteOpenDoorActivity.this, "开锁失败");
            ivDoorState.setImageResource(R.drawable.closedoorstate);
        }
        // Either outcome closes the password dialog if it is still showing.
        if (opendoorDialog != null && opendoorDialog.isShowing()) {
           opendoorDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (opendoorDialog != null && opendoorDialog.isShowing()) {
           opendoorDialog.dismiss();
        }
    }
}
