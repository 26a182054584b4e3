/*
 * Shows the sensor devices together with two toggles that start or stop a floating-window service
 * and an alarm service; each toggle's state is persisted in SPUtils. The list is built first from
 * the local EquipmentDao and RoomDao tables, then rebuilt whenever an AllDevicesBean arrives on
 * the event bus. On each resume, if IS_SEND_SUPPORT_VIEW is false, it sends the 0x2B request. The
 * incoming device list sets that flag to true, so later resumes skip the request.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.zcw.togglebutton.ToggleButton;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.adapter.SensorAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.AllDevicesBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.service.FloatWindowService;
import ixmebex.cn.dsns_znjj.service.MagnetService;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.RecyclerViewDivider;
import ixmebex.cn.dsns_znjj.view.SupportRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SensorActivity extends BaseActivity implements View.OnClickListener {
    private ToggleButton suspension_window;
    private ToggleButton call_the_police;
    private Intent service;
    private SupportRecyclerView sensor_sp;
    private RelativeLayout one_key;
    private EventBus eventbus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor);
        setVisibility(View.VISIBLE);
        initTitle("传 感 器");
        // initData must run before initRec, because it assigns sensor_sp, which initRec
        // configures.
        initData();
        initRec();
        eventbus = EventBus.getDefault();
        // Registers after the initial list is built, since the event handler replaces that list's
        // adapter.
        eventbus.register(this);

    }

    @Override
    protected void onResume() {
        // Runs on every resume, not just the first, so a sync that failed earlier is tried again.
        sendToGateAway();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventbus.unregister(this);
    }

    /**
     * A failed send is only printed; the flag stays false, so the next resume retries.
     */
    private void sendToGateAway() {
        if (!SPUtils.getBoolean(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW")) {
            try {
                Commonutils.showToast(Smart360Application.instance, "亲,正在为您同步数据");
                ConnectionManager.getInstance().send("{\"PID\":0x2B}");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AllDevicesBean allDevicesBean) {

        Commonutils.showToast(Smart360Application.instance, "亲,数据同步成功了");
        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", true);
        List<EquipmentBean> equipmentBeans = allDevicesBean.getDeviceCtrlList();
        List<RoomBean> roomBeans = allDevicesBean.getRoomList();
        if (equipmentBeans != null && roomBeans != null) {
            SparseArray<EquipmentBean> sensor = getEquipmentBeanSparseArray(equipmentBeans);
            SensorAdapter sensorAdapter = new SensorAdapter(this, sensor, roomBeans, one_key);
            sensor_sp.setAdapter(null);
            sensor_sp.setAdapter(sensorAdapter);
        }
    }

    @NonNull
    private SparseArray<EquipmentBean> getEquipmentBeanSparseArray(List<EquipmentBean> equipmentBeans) {
        SparseArray<EquipmentBean> sensor = new SparseArray<>();
        for (EquipmentBean equipmentBean : equipmentBeans) {
            int type = equipmentBean.getTYPE();
            if (type == 50 || type == 53 || type == 54 || type == 55) {
                sensor.put(sensor.size(), equipmentBean);//添加进去
            }
        }
        for (EquipmentBean equipmentBean : equipmentBeans) {
            if (equipmentBean.getEQUIPMENT_TYPE() == 49) {
                sensor.put(sensor.size(), equipmentBean);//添加进去
            }
        }
        return sensor;
    }

    /**
     * Sets up the layout manager, empty view and divider only when both local queries return
     * non-null lists.
     */
    private void initRec() {
        List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryAll();
        List<RoomBean> roomBeans = RoomDao.getInstance().queryAll();
        if (equipmentBeans != null && roomBeans != null) {
            SparseArray<EquipmentBean> sensor = getEquipmentBeanSparseArray(equipmentBeans);
            // one_key is registered as the list's empty view and is also passed to each adapter.
            one_key = (RelativeLayout) findViewById(R.id.one_key);
            SensorAdapter sensorAdapter = new SensorAdapter(this, sensor, roomBeans, one_key);
            LinearLayoutManager layout = new LinearLayoutManager(this);
            layout.setOrientation(LinearLayoutManager.VERTICAL);
            sensor_sp.setLayoutManager(layout);
            sensor_sp.setEmptyView(one_key);
            sensor_sp.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
            sensor_sp.setAdapter(sensorAdapter);
        }
    }

    /**
     * Restores both toggles from their stored flags and brings each service in line with that
     * flag.
     */
    private void initData() {
        //悬浮窗
        service = new Intent();
        service.setClass(this, FloatWindowService.class);
        suspension_window = (ToggleButton) findViewById(R.id.suspension_window);
        //报警
        call_the_police = (ToggleButton) findViewById(R.id.call_the_police);
        suspension_window.setOnClickListener(this);
        call_the_police.setOnClickListener(this);
        if (SPUtils.getBoolean(this, "suspension_window")) {
            suspension_window.setToggleOn();
            startService(service);
        } else {
            stopService(service);
            suspension_window.setToggleOff();
        }
        if (SPUtils.getBoolean(this, "call_the_police")) {
            call_the_police.setToggleOn();
            // Builds a fresh MagnetService intent in place of the field, which holds only the
            // floating-window intent.
            Intent service = new Intent();
            service.setClass(this, MagnetService.class);
            startService(service);
        } else {
            call_the_police.setToggleOff();
            Intent service = new Intent();
            service.setClass(this, MagnetService.class);
            stopService(service);
        }
        sensor_sp = (SupportRecyclerView) findViewById(R.id.sensor_sp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suspension_window://悬浮窗
                if (!SPUtils.getBoolean(this, "suspension_window")) {
                    suspension_window.setToggleOn();//把按钮设置为打开的状态
                    startService(service);
                    SPUtils.put(this, "suspension_window", true);
                } else {
                    suspension_window.setToggleOff();//把按钮设置为关闭的状态
                    stopService(service);
                    SPUtils.put(this, "suspension_window", false);
                }
                break;
            case R.id.call_the_police://报警
                if (!SPUtils.getBoolean(this, "call_the_police")) {
                    call_the_police.setToggleOn();//把按钮设置为打开的状态
                    Intent service = new Intent();
                    service.setClass(this, MagnetService.class);
                    startService(service);
                    SPUtils.put(this, "call_the_police", true);
                } else {
                    call_the_police.setToggleOff();//把按钮设置为关闭的状态
                    Intent service = new Intent();
                    service.setClass(this, MagnetService.class);
                    stopService(service);
                    SPUtils.put(this, "call_the_police", false);
                }
                break;
        }
    }

}
