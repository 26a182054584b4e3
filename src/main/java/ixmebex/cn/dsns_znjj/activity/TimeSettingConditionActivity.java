/*
 * Lets the user pick an hour, minute and second in 24-hour mode and switch a time trigger on or
 * off for a scene, storing the result in shared preferences rather than returning it. onCreate
 * builds the views and seeds the picker with the current clock. If the intent carries a scene
 * whose time flag is 1, it then overwrites the picker with that scene's stored time and mirrors
 * the time and flag into preferences. The confirm button writes the formatted time and flags only
 * while the toggle is on. An EventBus subscription closes the screen when the edited scene is
 * deleted elsewhere.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zcw.togglebutton.ToggleButton;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.DeleteSceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.TimePicker;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeSettingConditionActivity extends BaseActivity implements View.OnClickListener {

    private TimePicker condition_time;

    /*
     * Initial time shown by the picker
     */
    int mInitialHourOfDay;
    int mInitialMinute;
    int mInitialSeconds;
    /**
     * Its on state is the only thing that decides whether the confirm button saves a time.
     */
    private ToggleButton toggle_time;
    /**
     * Stays null when the intent has no MODIFY_NEW_SCENE extra; then the picker keeps the current
     * time and finishMySelf ignores deletion events.
     */
    private SceneBean mSceneBean;//场景实体类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_condition);
        // Registered here and unregistered in onDestroy, so finishMySelf receives events only
        // while this screen exists.
        EventBus.getDefault().register(this);
        Smart360Application.getInstance().activityList.add(this);
        initTitle("启 动 时 间 设 置");
        setVisibility(View.VISIBLE);
        // Order matters: initView must run first because the other two calls use condition_time,
        // and initData runs last so that a stored scene time replaces the current time set by
        // initTimePicker.
        initView();
        initTimePicker();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSceneBean = (SceneBean) intent.getSerializableExtra("MODIFY_NEW_SCENE");
            if (mSceneBean != null) {
                Integer sceneTimeonoff = mSceneBean.getSCENE_TIMEONOFF();
                if (sceneTimeonoff != null && sceneTimeonoff == 1) {
                    // Expected in hh:mm:ss form with three numeric parts; for "07:30:00" the
                    // picker is set to 7, 30 and 0.
                    String sceneTime = mSceneBean.getSCENE_TIME();
                    //将sceneTime  hh:mm:ss 转换
                    String[] split = sceneTime.split(":");
                    condition_time.setCurrentHour(Integer.valueOf(split[0]));
                    condition_time.setCurrentMinute(Integer.valueOf(split[1]));
                    condition_time.setCurrentSecond(Integer.valueOf(split[2]));
                    // Writing the scene's time and flag here makes the stored values reflect this
                    // scene even if the user leaves without pressing confirm.
                    SPUtils.put(Smart360Application.instance, "ADD_NEW_SCENE_TIME", sceneTime);
                    SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 1);
                    toggle_time.setToggleOn();
                }
            }
        }
    }

    private void initTimePicker() {
        getCurrentTimes();
        condition_time.setCurrentHour(mInitialHourOfDay);
        condition_time.setCurrentMinute(mInitialMinute);
        condition_time.setCurrentSecond(mInitialSeconds);
    }

    private void initView() {
        condition_time = (TimePicker) findViewById(R.id.condition_time);
        //设置24小时模式
        condition_time.setIs24HourView(true);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.sure_button).setOnClickListener(this);
        toggle_time = (ToggleButton) findViewById(R.id.toggle_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                //恢复当前系统时间
                Calendar mcalendar = Calendar.getInstance();
                int HourOfDay = mcalendar.get(Calendar.HOUR_OF_DAY);
                int Minute = mcalendar.get(Calendar.MINUTE);
                int Seconds = mcalendar.get(Calendar.SECOND);
                condition_time.setCurrentHour(HourOfDay);
                condition_time.setCurrentMinute(Minute);
                condition_time.setCurrentSecond(Seconds);
                // Cancel only resets the picker and the toggle; nothing is written to preferences
                // and the screen stays open.
                toggle_time.setToggleOff();
                break;
            case R.id.sure_button:
                //保存数据
                boolean on = Commonutils.isToggleOn(toggle_time);
                // Saving needs the toggle on. When it is off, a time trigger already stored (flag 1)
                // is cleared back to manual (0) and a toast shows.
                if (on) {
                    int currentHour = condition_time.getCurrentHour();
                    int currentMinute = condition_time.getCurrentMinute();
                    int currentSeconds = condition_time.getCurrentSeconds();

                    // Each part is zero-padded to two digits, so 7, 5 and 9 become "07:05:09", the
                    // same hh:mm:ss form that initData splits.
                    String s = String.format("%02d", currentHour);
                    String m = String.format("%02d", currentMinute);
                    String ss = String.format("%02d", currentSeconds);
                    String timeTring = s + ":" + m + ":" + ss;
                    SPUtils.put(Smart360Application.instance, "ADD_NEW_SCENE_TIME", timeTring);
                    //显示条件
                    SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_POSITION", 0);
                    SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 1);
                    Commonutils.showToast(Smart360Application.instance, "您已开启时间设置");
                    // The screen closes only after a save; with the toggle off it stays open after
                    // the toast.
                    finish();
                } else {
                    if (SPUtils.getInt(Smart360Application.instance, "SCENE_TIME_ON_OFF") == 1) {
                        SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 0);
                    }
                    Commonutils.showToast(Smart360Application.instance, "您未开启时间设置");
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMySelf(DeleteSceneBean deleteSceneBean) {
        if (mSceneBean != null) {
            // Closes this screen when the deleted scene's ID equals the one being edited; the
            // isFinishing check keeps finish from being called on a screen already closing.
            if (mSceneBean.getSCENE_ID() == deleteSceneBean.getSCENEID()) {
                //当前场景被人删除
                Commonutils.showToast(Smart360Application.instance, "该场景已被人删除，请您重新配置");
                if (!this.isFinishing()) {
                    this.finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除EventBus订阅者
        EventBus.getDefault().unregister(this);
    }

    /**
     * Get the current time
     **/
    public void getCurrentTimes() {
        // HOUR_OF_DAY gives 0 to 23, which matches the picker's 24-hour mode set in initView.
        Calendar calendar = Calendar.getInstance();
        mInitialHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        mInitialMinute = calendar.get(Calendar.MINUTE);
        mInitialSeconds = calendar.get(Calendar.SECOND);
    }
}
