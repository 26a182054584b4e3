/*
 * Lets the user choose a door sensor as a scene trigger, pick door open or closed, and optionally
 * set a time window, then stores the choices in SPUtils and closes. onCreate builds the views and
 * initData fills the grid with one NodeLinearLayout per sensor, with a parallel sparseArray of 0/1
 * selection flags keyed by grid index. If an existing scene is passed in, its saved time window,
 * door state and sensor are restored. Node clicks toggle or move the selection after checking
 * whether the sensor is already bound to another scene, and the confirm button validates and
 * writes the result. An EventBus subscription closes the screen when the edited scene is deleted.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.DeleteSceneBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.NodeLinearLayout;
import ixmebex.cn.dsns_znjj.view.SetTimePickerDialog;
import ixmebex.cn.dsns_znjj.view.TimePicker;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动门磁设置
 */
public class MagNetConditionActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Whether the time window applies; on confirm its state is stored as the leading "1_" or "0_"
     * of TIME_CONDITION.
     */
    private ToggleButton toggle_time;
    private TextView time_first, time_last;
    private GridLayout node_gl;
    /**
     * Captured once when the activity is created, so every time dialog starts from that moment
     * rather than from when it is opened.
     */
    private Calendar now = Calendar.getInstance();
    private CheckBox close_door, open_door;
    /**
     * Scene being edited, read from the "MODIFY_NEW_SCENE" extra; null when creating a new scene.
     * It is used for restoring state and to allow a sensor already bound to this same scene.
     */
    private SceneBean mSceneBean;
    //每个门磁模块的选中状态(0未选,1选中)
    private SparseArray<Integer> sparseArray = new SparseArray<>();
    /**
     * Index of the node last selected through a click on a different node; -1 means none. A repeat
     * click on this index toggles instead of reselecting. Restoring a scene in initData does not
     * set it.
     */
    private int prePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which uses node_gl, toggle_time and the checkboxes.
        setContentView(R.layout.activity_mag_net_condition);
        EventBus.getDefault().register(this);
        initTitle("启 动 门 磁 设 置");
        setVisibility(View.VISIBLE);
        initView();
        initData();
    }

    private void initData() {
        // A null or empty result leaves the grid empty, but the scene's time and door settings
        // below are still restored.
        List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().querySensorDevices(49);
        if (equipmentBeans != null && equipmentBeans.size() != 0) {
            RoomDao roomDao = RoomDao.getInstance();
            for (EquipmentBean equipmentBean : equipmentBeans) {
                // For example, the third sensor is put at key 2, and its check_raw tag becomes 2
                // (size minus one after the put).
                sparseArray.put(sparseArray.size(), 0);
                RoomBean roomBean = roomDao.query(equipmentBean.get_ROOMID().intValue());
                NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(this);
                nodeLinearLayout.setIcon(R.drawable.menci);
                nodeLinearLayout.getCheck_raw().setVisibility(View.VISIBLE);
                nodeLinearLayout.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()) + " " + equipmentBean.getDevicesName());
                // The node's tag holds the EquipmentBean, read back on confirm and in the binding
                // check; the check_raw tag holds the index.
                nodeLinearLayout.setTag(equipmentBean);
                nodeLinearLayout.getCheck_raw().setTag(sparseArray.size() - 1);

                nodeLinearLayout.setOnClickListener(this);
                node_gl.addView(nodeLinearLayout);
            }
        }
        //场景绑定门磁模块
        Intent intent = getIntent();
        if (intent != null) {
            mSceneBean = (SceneBean) intent.getSerializableExtra("MODIFY_NEW_SCENE");
            if (mSceneBean != null) {
                Integer sceneTimeonoff = mSceneBean.getSCENE_TIMEONOFF();
                // 10 is the value written as SCENE_TIME_ON_OFF on confirm, so only scenes carrying
                // it are restored here.
                if (sceneTimeonoff != null && sceneTimeonoff == 10) {
                    // TIME_CONDITION has the form flag_start_end as written on confirm, e.g.
                    // "1_08:00:00_18:00:00" gives flag 1, start 08:00:00 and end 18:00:00.
                    String[] split = mSceneBean.getTIME_CONDITION().split("_");
                    int onoff = Integer.valueOf(split[0]);
                    if (onoff == 1) toggle_time.setToggleOn();
                    time_first.setText(split[1]);
                    time_last.setText(split[2]);
                    Integer condition = mSceneBean.getCONDITION();
                    // Checking open_door fires onCheckedChanged, which unchecks close_door.
                    if (condition != null && condition == 1) {
                        open_door.setChecked(true);
                    }
                    int count = node_gl.getChildCount();
                    for (int i = 0; i < count; i++) {
                        NodeLinearLayout nodeLinearLayout = (NodeLinearLayout) node_gl.getChildAt(i);
                        EquipmentBean equipmentBean = (EquipmentBean) nodeLinearLayout.getTag();
                        Integer shortMac = mSceneBean.getEQUIPMENT_SHORT_MAC();
                        if (equipmentBean != null && shortMac != null) {
                            // Only the first node whose short MAC matches is marked, and its slot
                            // is set to 1.
                            if (Objects.equals(shortMac, equipmentBean.getEQUIPMENT_SHORT_MAC())) {
                                nodeLinearLayout.getCheck_raw().setImageResource(R.drawable.check_raw);
                                sparseArray.setValueAt(i, 1);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        toggle_time = (ToggleButton) findViewById(R.id.toggle_time);
        time_first = (TextView) findViewById(R.id.time_first);
        time_first.setOnClickListener(this);
        time_last = (TextView) findViewById(R.id.time_last);
        time_last.setOnClickListener(this);
        findViewById(R.id.complement_tem).setOnClickListener(this);
        node_gl = (GridLayout) findViewById(R.id.node_gl);
        close_door = (CheckBox) findViewById(R.id.close_door);
        open_door = (CheckBox) findViewById(R.id.open_door);
        close_door.setOnCheckedChangeListener(this);
        open_door.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complement_tem:
                // length counts the selected slots and j ends as the highest selected index, e.g.
                // flags {0,1,0} give length 1 and j 1.
                int length = 0, j = 0;
                for (int i = 0; i < sparseArray.size(); i++) {
                    length += sparseArray.get(i);//对模块统一求和
                    if (sparseArray.get(i) == 1) {//获取到模块对应的索引
                        j = i;//记录最后一个选中模块的索引
                    }
                }
                if (length == 0) {
                    Commonutils.showToast(Smart360Application.instance, "您未选择门磁设备");
                    return;
                }
                final String time_one = time_first.getText().toString();
                final String time_two = time_last.getText().toString();
                // The texts come from the dialog as HH:mm:ss, so index 0 is the hour and index 1
                // the minute.
                String[] split = time_one.split(":");
                String[] split1 = time_two.split(":");
                if (Commonutils.isToggleOn(toggle_time)) {
                    // Seconds are ignored, and the equal hour-and-minute check only applies when
                    // the window is switched on.
                    if (Objects.equals(split[0], split1[0]) && Objects.equals(split[1], split1[1])) {
                        Commonutils.showToast(Smart360Application.instance, "您选择的时间段有误,小时和分钟不能同时相等");
                        return;
                    }

                    // When getLongTime returns true, saving happens only inside the Runnable after
                    // the user confirms a dialog describing a window that runs from the start on
                    // one day to the end on the next; the method then returns without saving
                    // directly.
                    if (AddFunctionUtils.getLongTime(time_one, time_two)) {
                        // j is copied into a final local so the anonymous Runnable can capture it.
                        final int finalJ = j;
                        AddFunctionUtils.getAlertDialog(this, new Runnable() {
                            @Override
                            public void run() {
                                SPUtils.put(Smart360Application.instance, "TIME_CONDITION", (Commonutils.isToggleOn(toggle_time) ? "1_" : "0_") + time_one + "_" + time_two);
                                SPUtils.put(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE", open_door.isChecked() ? "1" : "0");
                                EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(finalJ).getTag();
                                SPUtils.put(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION", equipmentBean.getEQUIPMENT_SHORT_MAC());
                                SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_POSITION", 4);
                                SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 10);
                                Commonutils.showToast(Smart360Application.instance, "您已开启门磁设置");
                                finish();
                            }
                        }, "您选择的时间是第一天的:" + time_one + "延续到第二天的:" + time_two);
                        return;
                    }
                }
                // Reached when the window is off or needs no confirmation; the times are still
                // stored, with a "0_" prefix when off.
                SPUtils.put(Smart360Application.instance, "TIME_CONDITION", (Commonutils.isToggleOn(toggle_time) ? "1_" : "0_") + time_one + "_" + time_two);
                // "1" means open door, "0" closed; the checkbox listener keeps one of the pair
                // checked once either has been toggled.
                SPUtils.put(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE", open_door.isChecked() ? "1" : "0");
                // j maps to a grid child, whose EquipmentBean tag supplies the short MAC that
                // identifies the chosen sensor.
                EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(j).getTag();
                SPUtils.put(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION", equipmentBean.getEQUIPMENT_SHORT_MAC());
                SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_POSITION", 4);
                // The fixed 10 written here is the value initData checks before restoring a scene.
                SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 10);
                Commonutils.showToast(Smart360Application.instance, "您已开启门磁设置");
                finish();
                break;
            case R.id.time_first:
                setTimeDialog(time_first);
                break;
            case R.id.time_last:
                setTimeDialog(time_last);
                break;
            default:
                // Any other click comes from a sensor node; its grid index is read from the
                // check_raw tag.
                int position = (int) ((NodeLinearLayout) v).getCheck_raw().getTag();
                if (position == prePosition) {//相同的位置点击触发
                    // The node_icon tag mirrors the 0/1 slot value and is flipped together with
                    // it.
                    int flag = (int) ((NodeLinearLayout) v).getNode_icon().getTag();
                    if (flag == 0) {//flag为0时,改为选中
                        sparseArray.setValueAt(position, 1);
                        ((NodeLinearLayout) v).getNode_icon().setTag((Integer) 1);
                        ((NodeLinearLayout) v).getCheck_raw().setImageResource(R.drawable.check_raw);
                    } else if (flag == 1) {//flag为1时,改为未选中
                        sparseArray.setValueAt(position, 0);
                        ((NodeLinearLayout) v).getNode_icon().setTag((Integer) 0);
                        ((NodeLinearLayout) v).getCheck_raw().setImageResource(R.drawable.uncheck_raw);
                    }
                    return;
                } else {//不相同的位置点击触发
                    // Each pass looks up scenes bound to the clicked node's sensor; if the first
                    // one is a different scene from the one being edited, or no scene is being
                    // edited, a toast names it and the click is rejected. Otherwise slot i is
                    // cleared and shown unchecked.
                    int childCount = node_gl.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        EquipmentBean equipmentBean1 = (EquipmentBean) node_gl.getChildAt(position).getTag();
                        List<SceneBean> sceneBeans = SceneDao.getInstance().querySensor(equipmentBean1.getEQUIPMENT_SHORT_MAC());
                        if (sceneBeans != null && sceneBeans.size() != 0) {
                            SceneBean sceneBean = SceneDao.getInstance().query(sceneBeans.get(0).getSCENE_ID().intValue());
                            if (sceneBean != null && mSceneBean != null) {
                                if (!Objects.equals(sceneBean.getSCENE_ID(), mSceneBean.getSCENE_ID())) {
                                    Commonutils.showToast(Smart360Application.instance, "该门磁已经和" + sceneBean.getSCENE_NAME() + "绑定");
                                    return;
                                }
                            } else if (sceneBean != null) {
                                Commonutils.showToast(Smart360Application.instance, "该门磁已经和" + sceneBean.getSCENE_NAME() + "绑定");
                                return;
                            }

                        }

                        sparseArray.setValueAt(i, 0);
                        ((NodeLinearLayout) node_gl.getChildAt(i)).getNode_icon().setTag((Integer) 0);
                        ((NodeLinearLayout) node_gl.getChildAt(i)).getCheck_raw().setImageResource(R.drawable.uncheck_raw);
                    }
                    if (prePosition == position) return;
                    // Only the clicked index is set to 1 and recorded as prePosition, so the next
                    // click on it toggles.
                    for (int i = 0; i < sparseArray.size(); i++) {
                        if (i == position) {
                            prePosition = position;
                            sparseArray.setValueAt(position, 1);
                            ((NodeLinearLayout) v).getNode_icon().setTag((Integer) 1);
                            ((NodeLinearLayout) v).getCheck_raw().setImageResource(R.drawable.check_raw);
                        }
                    }
                }
                break;
        }
    }

    private void setTimeDialog(final TextView textView) {
        SetTimePickerDialog mTimePicker = new SetTimePickerDialog(this, new SetTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                // Zero-pads each field, e.g. 8, 5, 0 becomes "08:05:00", the form that the confirm
                // step splits on ":".
                textView.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", seconds));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), true);
        mTimePicker.setTitle("设置时间");
        // Touches outside the dialog do not cancel it.
        mTimePicker.setCanceledOnTouchOutside(false);
        mTimePicker.show();
    }

    /**
     * Runs on the main thread for each DeleteSceneBean posted; if it names the scene being edited,
     * a toast asks the user to reconfigure and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMySelf(DeleteSceneBean deleteSceneBean) {
        if (mSceneBean != null && mSceneBean.getSCENE_ID().intValue() == deleteSceneBean.getSCENEID()) {
            Commonutils.showToast(Smart360Application.instance, "该场景已被人删除，请您重新配置");
            // The isFinishing check skips finish when the activity is already closing.
            if (!isFinishing()) this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so the bus no longer delivers events to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the two boxes exclusive: checking one unchecks the other, and unchecking one
        // checks the other. The nested callback stops because setting a box to the state it
        // already has fires no further change.
        switch (buttonView.getId()) {
            case R.id.close_door:
                if (isChecked) open_door.setChecked(false);
                else open_door.setChecked(true);
                break;
            case R.id.open_door:
                if (isChecked) close_door.setChecked(false);
                else close_door.setChecked(true);
                break;
        }
    }
}
