/*
 * Shows and changes the settings of one cat-eye device, named by the "uid" intent extra. onCreate
 * asks catEyeUtils for that device's details, which come back as a CatEyesDeviceInfos event on the
 * main thread. onMessage fills the battery, storage, Wi-Fi and ring views. It also stores the
 * light and alarm flags in SPUtils under "id_open_light" and "ren_ti_zhen_ce". The toggle clicks
 * read those stored flags, not the toggle views, to choose the new state, send it to the device,
 * save it and move the toggle. The ring row opens a dialog with three ring labels.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.CatEyesDeviceInfos;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;
import ixmebex.cn.dsns_znjj.view.CatEyesAlarmSettingDialog;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CatEyesDeviceInfosActivity extends BaseActivity {
    @BindView(R.id.tv_cat_eyes_battery_level)
    TextView tvCatEyesBatteryLevel;
    @BindView(R.id.tv_cat_eyes_device_space)
    TextView tvCatEyesDeviceSpace;
    @BindView(R.id.tv_cat_eyes_wifi_ssid)
    TextView tvCatEyesWifiSsid;
    @BindView(R.id.tb_cat_eyes_door_bell_light_on_state)
    ToggleButton tbCatEyesDoorBellLightOnState;
    @BindView(R.id.tv_cat_eyes_doorbell_ring)
    TextView tvCatEyesDoorbellRing;
    @BindView(R.id.tb_cat_eyes_alarm_open_state)
    ToggleButton tbCatEyesAlarmOpenState;
    /**
     * Device id from the "uid" extra; every catEyeUtils command on this screen is sent with it.
     */
    private String uid;

    CatEyesAlarmSettingDialog catEyesAlarmSettingDialog;
    private EventBus eventBus;
    private CatEyeUtils catEyeUtils;
    /**
     * Holds "铃声1" to "铃声3"; list position p is shown as ring number p + 1.
     */
    private List<String> doorbellrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eyes_device_infos);
        ButterKnife.bind(this);
        Commonutils.showToast(CatEyesDeviceInfosActivity.this, "数据同步中");
        // Builds the ring labels before any click or dialog can read them.
        initData();

        eventBus = EventBus.getDefault();
        eventBus.register(this);

        uid = getIntent().getStringExtra("uid");

        catEyeUtils = CatEyeUtils.geCatEyeUtilstInstance();
        // The answer is expected as a CatEyesDeviceInfos event, handled in onMessage.
        catEyeUtils.getDeviceInfos(uid);

    }

    private void initData() {

        doorbellrings = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            doorbellrings.add("铃声" + i);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)    //执行在ui线程
    public void onMessage(CatEyesDeviceInfos catEyesDeviceInfos) {

        tvCatEyesBatteryLevel.setText(catEyesDeviceInfos.getBattery_level() + "%");
        int storage_total_size = catEyesDeviceInfos.getStorage_total_size();
        int storage_free_size = catEyesDeviceInfos.getStorage_free_size();
        // Shows used over total: total 1024 and free 256 display as "768/1024M".
        tvCatEyesDeviceSpace.setText((storage_total_size - storage_free_size) + "/" + storage_total_size + "M");
        tvCatEyesWifiSsid.setText(catEyesDeviceInfos.getWifi_config());
        // Any non-zero value counts as enabled. Storing it here gives the click handler the
        // device's state as its starting point.
        boolean boolstate = catEyesDeviceInfos.getDb_light_enable() != 0;
        SPUtils.put(this, "id_open_light", boolstate);
        boolean alarmState = catEyesDeviceInfos.getAlarm_enable() != 0;
        SPUtils.put(this, "ren_ti_zhen_ce", alarmState);

        if (catEyesDeviceInfos.getAlarm_enable() == 0) {
            tbCatEyesAlarmOpenState.setToggleOff();
        } else {
            tbCatEyesAlarmOpenState.setToggleOn();
        }

        if (catEyesDeviceInfos.getDb_light_enable() == 0) {
            tbCatEyesDoorBellLightOnState.setToggleOff();
        } else {
            tbCatEyesDoorBellLightOnState.setToggleOn();
        }

        // The device's ring value is zero-based: 0 shows "铃声1" and 2 shows "铃声3".
        tvCatEyesDoorbellRing.setText("铃声" + (catEyesDeviceInfos.getDoorbell_ring() + 1));
        Commonutils.showToast(CatEyesDeviceInfosActivity.this, "数据同步成功");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);

    }

    @OnClick({R.id.iv_buck, R.id.tb_cat_eyes_door_bell_light_on_state, R.id.tb_cat_eyes_alarm_open_state, R.id.rl_cat_eyes_doorbell_ring})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_buck:
                this.finish();
                break;

            case R.id.tb_cat_eyes_alarm_open_state:
                // The stored flag decides the direction. When it is false, 1 is sent to enable;
                // otherwise 0 is sent to disable. The flag is then flipped and the toggle moved to
                // match.
                if (!SPUtils.getMengBoolean(this, "ren_ti_zhen_ce")) {

                    catEyeUtils.setRenTi(uid, 1);
                    SPUtils.put(this, "ren_ti_zhen_ce", true);
                    tbCatEyesAlarmOpenState.setToggleOn();
                } else {
                    catEyeUtils.setRenTi(uid, 0);
                    SPUtils.put(this, "ren_ti_zhen_ce", false);
                    tbCatEyesAlarmOpenState.setToggleOff();
                }
                break;
            case R.id.tb_cat_eyes_door_bell_light_on_state:
                // Same pattern as the alarm toggle, using the "id_open_light" flag and
                // openCloseMenLing.
                if (!SPUtils.getMengBoolean(this, "id_open_light")) {

                    catEyeUtils.openCloseMenLing(uid, 1);
                    SPUtils.put(this, "id_open_light", true);
                    tbCatEyesDoorBellLightOnState.setToggleOn();
                } else {

                    catEyeUtils.openCloseMenLing(uid, 0);
                    SPUtils.put(this, "id_open_light", false);
                    tbCatEyesDoorBellLightOnState.setToggleOff();
                }
                break;

            //门铃铃声提示
            case R.id.rl_cat_eyes_doorbell_ring:
                // The dialog is created once and reused; the data and listener are set again each
                // time it opens.
                if (catEyesAlarmSettingDialog == null) {
                    catEyesAlarmSettingDialog = new CatEyesAlarmSettingDialog(this);
                }
                catEyesAlarmSettingDialog.setData(doorbellrings);
                catEyesAlarmSettingDialog.setOnCatEyesAlarmItemClickListener(new CatEyesAlarmSettingDialog.OnCatEyesAlarmItemClickListener() {
                    @Override
                    public void onCatAlarmItemListemer(int posstion) {

                        String ring = doorbellrings.get(posstion);
                        tvCatEyesDoorbellRing.setText(ring);
                        // Character 2 of a label is its digit, so "铃声3" gives "3", then 3, and 2
                        // is sent. That is the zero-based value onMessage displays. This relies on
                        // every label having a single digit.
                        String ringtoneStr = ring.substring(2, 3);
                        int ringtone = Integer.valueOf(ringtoneStr);
                        Log.d("CatEyesDeviceInfosActiv", "ringtone:" + ringtone);
                        catEyeUtils.setDeviceDoorbell(uid, ringtone - 1);
                    }
                });
                catEyesAlarmSettingDialog.show();

                break;

        }
    }


}
