/*
 * Shows and changes two lock settings, safe mode and voice mode, for the lock given by the
 * "lockmac" and "locktype" intent extras, and can send a clock sync. The starting toggle states
 * come from intent strings and are mirrored into SPUtils flags. A tap sends the opposite of the
 * stored flag and records which toggle was tapped. The toggle and its flag flip only when a
 * LockDoorSetModle event arrives. Leaving by the exit icon or by back returns result 3345.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.doorlock.LockDoorSetModle;
import ixmebex.cn.dsns_znjj.utils.DoorLockUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockMsgSettingActivity extends BaseActivity {

    @BindView(R.id.tb_lock_door_speech_mode)
    ToggleButton tbLockDoorSpeechMode;
    @BindView(R.id.tb_lock_door_set_safe_mode)
    ToggleButton tbLockDoorSetSafeMode;
    @BindView(R.id.iv_exit_lock_set)
    ImageView ivExitLockSet;
    private int lockmac;
    private int locktype;
    private EventBus eventBus;
    /**
     * These two tags tell onMessage which toggle the pending reply belongs to.
     */
    private int setLockDoorSafeMode = 1;//安全/正常模式
    private int setLockDoorVoiceMode = 2;//语音模式
    int setTage = 0;
    /**
     * This is set on a tap and cleared by any reply, so only the first event after a tap flips a
     * toggle.
     */
    boolean isSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_msg_setting);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        initData(intent);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        ivExitLockSet.setOnClickListener(v -> {
            setResult(3345);
            finish();
        });
    }

    private void initData(Intent intent) {
        lockmac = intent.getIntExtra("lockmac", 0);
        locktype = intent.getIntExtra("locktype", 0);
        String lockvoicemode = intent.getStringExtra("lockvoicemode");
        String locksafemode = intent.getStringExtra("locksafemode");
        // Voice mode starts on only for an exact "语音模式" match, so a missing extra leaves it off.
        // Safe mode starts on unless the string is exactly "正常模式".
        if ("语音模式".equals(lockvoicemode)) {
            tbLockDoorSpeechMode.setToggleOn();
            SPUtils.put(this, "lock_voice_mode", true);
        } else {
            tbLockDoorSpeechMode.setToggleOff();
            SPUtils.put(this, "lock_voice_mode", false);
        }
        if ("正常模式".equals(locksafemode)) {
            tbLockDoorSetSafeMode.setToggleOff();
            SPUtils.put(this, "lock_safe_mode", false);

        } else {
            tbLockDoorSetSafeMode.setToggleOn();
            SPUtils.put(this, "lock_safe_mode", true);

        }
        Log.d("Locklockvoicemodectiy", lockvoicemode);
        Log.d("Lockloclocksafemtiy", locksafemode);
    }

    @OnClick({R.id.tb_lock_door_set_safe_mode, R.id.tb_lock_door_speech_mode, R.id.rl_lock_door_time_res})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_lock_door_set_safe_mode:
                setTage = setLockDoorSafeMode;
                isSelected = true;
                // The request carries the opposite of the stored flag: stored true sends 0 and
                // stored false sends 1. Only the first argument varies, and the other two stay at
                // 255.
                if (SPUtils.getBoolean(this, "lock_safe_mode")) {
                    DoorLockUtils.lockSetMode(0, 255, 255, lockmac, locktype);
                } else {
                    DoorLockUtils.lockSetMode(1, 255, 255, lockmac, locktype);//安全模式
                }
                break;
            case R.id.tb_lock_door_speech_mode:
                setTage = setLockDoorVoiceMode;
                isSelected = true;
                // Same scheme as safe mode, but the third argument of lockSetMode carries the
                // voice value.
                if (SPUtils.getBoolean(this, "lock_voice_mode")) {
                    DoorLockUtils.lockSetMode(255, 255, 0, lockmac, locktype);
                } else {
                    DoorLockUtils.lockSetMode(255, 255, 1, lockmac, locktype);//语音常开
                }
                break;
            case R.id.rl_lock_door_time_res:
                DoorLockUtils.lockSetTime(lockmac, locktype);
                // With a repeat count of 2 the icon turns three times at 500 ms each, about 1.5 s,
                // then returns to its start because fillAfter is false.
                RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(500);
                animation.setRepeatCount(2);
                animation.setFillAfter(false);
                view.findViewById(R.id.rotate).startAnimation(animation);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LockDoorSetModle lockDoorSetModle) {
        // The event's content is not read. For example, with the safe flag stored true, a tap
        // sends 0 and the next event switches the toggle off and stores false.
        if (isSelected) {

            if (setTage == setLockDoorSafeMode) {
                if (SPUtils.getBoolean(this, "lock_safe_mode")) {
                    tbLockDoorSetSafeMode.setToggleOff();
                    SPUtils.put(this, "lock_safe_mode", false);
                } else {
                    tbLockDoorSetSafeMode.setToggleOn();
                    SPUtils.put(this, "lock_safe_mode", true);
                }
            } else if (setTage == setLockDoorVoiceMode) {
                if (SPUtils.getBoolean(this, "lock_voice_mode")) {
                    tbLockDoorSpeechMode.setToggleOff();
                    SPUtils.put(this, "lock_voice_mode", false);
                } else {
                    tbLockDoorSpeechMode.setToggleOn();
                    SPUtils.put(this, "lock_voice_mode", true);
                }
            }

        }
        isSelected = false;
    }


    @Override
    public void onBackPressed() {
        // Back returns the same 3345 result as the exit icon.
        setResult(3345);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
