/*
 * Lets the user pick one SOS sensor and an optional time window as a scene's trigger condition,
 * then saves the choice to shared preferences and closes. onCreate runs initView before initData,
 * because initData fills node_gl with one selectable row per sensor and, when the intent carries a
 * scene to modify, restores its time window and checked sensor. sparseArray holds a 0/1 selected
 * flag per grid row index. The row click handler writes those flags and clears the other rows
 * before checking a new one; the finish button reads them. An EventBus subscription, registered in
 * onCreate and released in onDestroy, closes the screen when the edited scene is deleted.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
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

public class SosConditionActivity extends BaseActivity implements View.OnClickListener {


    private ToggleButton toggle_time;
    private TextView time_first;
    private TextView time_last;
    /**
     * Scene passed in for modification; stays null when the intent has no MODIFY_NEW_SCENE extra,
     * and the row click handler then refuses any sensor already bound to some scene.
     */
    private SceneBean mSceneBean;
    private GridLayout node_gl;
    /**
     * Captured once when the activity is constructed, so every time picker opens at that moment's
     * time rather than the time of the click.
     */
    private Calendar now = Calendar.getInstance();
    /**
     * Key is the row's child index in node_gl, value is 1 when that row is selected and 0
     * otherwise; keys are only ever added in initData, so setValueAt(i) and get(i) address the
     * same row.
     */
    private SparseArray<Integer> sparseArray = new SparseArray<>();
    /**
     * Index of the row most recently selected through a fresh click; -1 until the first one, so
     * the first click always takes the select-new-row path.
     */
    private int prePosition = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_condition);
        Smart360Application.getInstance().activityList.add(this);
        // Paired with the unregister in onDestroy; without it finishMySelf would never receive
        // DeleteSceneBean events.
        EventBus.getDefault().register(this);
        initTitle("启 动 报 警 设 置");
        setVisibility(View.VISIBLE);
        // initView must run first, since initData adds rows to node_gl and sets the toggle and
        // time fields found there.
        initView();
        initData();
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initData() {
        //获取数据库中房间和设备数据源(因为要拿到设备上面关联的房间Name)
        List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().querySensorDevices(52);
        if (equipmentBeans != null && equipmentBeans.size() != 0) {
            RoomDao roomDao = RoomDao.getInstance();
            //遍历设备数据源对象,以便动态控制展示的选项和相对应点击事件数据响应
            for (EquipmentBean equipmentBean : equipmentBeans) {
                // Using the current size as the key gives keys 0, 1, 2… in the same order rows are
                // added to node_gl, each starting unselected.
                sparseArray.put(sparseArray.size(), 0);
                RoomBean roomBean = roomDao.query(equipmentBean.get_ROOMID().intValue());
                NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(this);
                nodeLinearLayout.setIcon(R.drawable.sos_sensor);
                //显示单选按钮
                nodeLinearLayout.getCheck_raw().setVisibility(View.VISIBLE);
                //显示该房间名和该设备名
                nodeLinearLayout.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()) + " " + equipmentBean.getDevicesName());
                nodeLinearLayout.setTag(equipmentBean);
                // The check image carries the row index so a click can find its flag in
                // sparseArray; for the third sensor this tag is 2.
                nodeLinearLayout.getCheck_raw().setTag(sparseArray.size() - 1);
                nodeLinearLayout.setOnClickListener(this);
                node_gl.addView(nodeLinearLayout);
            }

        }


        //修改
        Intent intent = getIntent();
        if (intent != null) {
            // With the extra present, the screen restores the stored condition instead of starting
            // blank.
            mSceneBean = (SceneBean) intent.getSerializableExtra("MODIFY_NEW_SCENE");
            if (mSceneBean != null) {
                Integer sceneTimeonoff = mSceneBean.getSCENE_TIMEONOFF();
                if (sceneTimeonoff != null) {
                    // Only a condition saved by this screen is restored; the finish button writes
                    // 11 to SCENE_TIME_ON_OFF.
                    if (sceneTimeonoff == 11) {
                        String timeCondition = mSceneBean.getTIME_CONDITION();
                        // Seeds the preference with the old value so it stays set even if the user
                        // leaves without pressing finish.
                        SPUtils.put(Smart360Application.instance, "TIME_CONDITION", timeCondition);
                        // Parses the format the finish button writes, e.g. "1_08:00:00_18:00:00"
                        // gives flag 1, start "08:00:00" and end "18:00:00".
                        String[] split = timeCondition.split("_");
                        if (Integer.valueOf(split[0]) == 1) {
                            //开的状态
                            toggle_time.setToggleOn();
                        }
                        time_first.setText(split[1]);
                        time_last.setText(split[2]);
                        int count = node_gl.getChildCount();
                        for (int i = 0; i < count; i++) {
                            NodeLinearLayout nodeLinearLayout = (NodeLinearLayout) node_gl.getChildAt(i);
                            EquipmentBean equipmentBean = (EquipmentBean) nodeLinearLayout.getTag();
                            Integer shortMac = mSceneBean.getEQUIPMENT_SHORT_MAC();
                            if (equipmentBean != null && shortMac != null) {
                                SPUtils.put(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION", shortMac);
                                // Marks the row whose device short MAC matches the scene's sensor;
                                // the loop stops at the first match, so only one row is restored
                                // as checked.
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

    }


    private void initView() {
        toggle_time = (ToggleButton) findViewById(R.id.toggle_time);
        time_first = (TextView) findViewById(R.id.time_first);
        time_first.setOnClickListener(this);
        time_last = (TextView) findViewById(R.id.time_last);
        time_last.setOnClickListener(this);
        findViewById(R.id.complement_tem).setOnClickListener(this);
        node_gl = (GridLayout) findViewById(R.id.node_gl);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_first:
                setTimeDialog(time_first);
                break;
            case R.id.time_last:
                setTimeDialog(time_last);
                break;
            case R.id.complement_tem://完成
                // length counts selected rows and j keeps the index of the last one; flags [0,1,0]
                // give length 1 and j 1, so row 1's device is saved.
                int length = 0;
                int j = 0;
                for (int i = 0; i < sparseArray.size(); i++) {
                    length += sparseArray.get(i);
                    if (sparseArray.get(i) == 1) {
                        j = i;
                    }
                }
                final int finalJ = j;
                if (length != 0) {
                    final String time_one = time_first.getText().toString();
                    final String time_two = time_last.getText().toString();
                    // Times have the form "HH:mm:ss", so index 0 is the hour and index 1 the
                    // minute.
                    String[] oneTime = time_one.split(":");
                    String[] lastTime = time_two.split(":");
                    if (Commonutils.isToggleOn(toggle_time)) {
                        // Seconds are ignored here: "08:30:00" and "08:30:15" count as equal and
                        // are rejected, because a window needs a different hour or minute.
                        if (Objects.equals(oneTime[0], lastTime[0]) && Objects.equals(oneTime[1], lastTime[1])) {
                            Commonutils.showToast(Smart360Application.instance, "您选择的时间段有误,小时和分钟不能同时相等");
                        } else {
                            // When AddFunctionUtils reports the window runs past midnight, the
                            // save waits for the user to confirm in a dialog; otherwise it happens
                            // at once.
                            if (AddFunctionUtils.getLongTime(time_one, time_two)) {
                                AddFunctionUtils.getAlertDialog(this, new Runnable() {
                                    @Override
                                    public void run() {
                                        // finalJ is a final copy of j so the Runnable can read it
                                        // after onClick returns.
                                        SPUtils.put(Smart360Application.instance, "TIME_CONDITION", (Commonutils.isToggleOn(toggle_time) ? "1_" : "0_") + time_one + "_" + time_two);
                                        EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(finalJ).getTag();
                                        SPUtils.put(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION", equipmentBean.getEQUIPMENT_SHORT_MAC());
                                        // Besides the time string and sensor MAC, a fixed
                                        // condition position 3 and the on/off marker 11 are saved
                                        // for whatever reads these preferences after this screen
                                        // finishes.
                                        SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_POSITION", 3);
                                        SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 11);
                                        Commonutils.showToast(Smart360Application.instance, "您已开启报警设置");
                                        finish();
                                    }
                                }, "您选择的时间是第一天的:" + time_one + "延续到第二天的:" + time_two);
                            } else {
                                SPUtils.put(Smart360Application.instance, "TIME_CONDITION", (Commonutils.isToggleOn(toggle_time) ? "1_" : "0_") + time_one + "_" + time_two);
                                EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(j).getTag();
                                SPUtils.put(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION", equipmentBean.getEQUIPMENT_SHORT_MAC());
                                SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_POSITION", 3);
                                SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 11);
                                Commonutils.showToast(Smart360Application.instance, "您已开启报警设置");
                                finish();
                            }
                        }
                    } else {
                        // With the toggle off, no time check is made, but the window is still
                        // stored with flag "0_" so it can be restored later.
                        SPUtils.put(Smart360Application.instance, "TIME_CONDITION", (Commonutils.isToggleOn(toggle_time) ? "1_" : "0_") + time_one + "_" + time_two);
                        EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(j).getTag();
                        SPUtils.put(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION", equipmentBean.getEQUIPMENT_SHORT_MAC());
                        SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_POSITION", 3);
                        SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 11);
                        Commonutils.showToast(Smart360Application.instance, "您已开启报警设置");
                        finish();
                    }
                } else {
                    Commonutils.showToast(Smart360Application.instance, "您未选择温湿度设备");
                }
                break;
            default:
                // Any other click is on a sensor row; its index comes from the tag set in
                // initData.
                int position = (Integer) ((NodeLinearLayout) v).getCheck_raw().getTag();
                // A second click on the row selected last flips it between checked and unchecked,
                // using the node icon's tag as the current 0/1 state.
                if (position == prePosition) {
                    int flag = (int) ((NodeLinearLayout) v).getNode_icon().getTag();
                    if (flag == 0) {
                        sparseArray.setValueAt(position, 1);
                        ((NodeLinearLayout) v).getNode_icon().setTag(1);
                        ((NodeLinearLayout) v).getCheck_raw().setImageResource(R.drawable.check_raw);
                    } else if (flag == 1) {
                        sparseArray.setValueAt(position, 0);
                        ((NodeLinearLayout) v).getNode_icon().setTag(0);
                        ((NodeLinearLayout) v).getCheck_raw().setImageResource(R.drawable.uncheck_raw);
                    }

                } else {
                    //判断该设备未被其他场景占用
                    int childCount = node_gl.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(position).getTag();
                        List<SceneBean> sceneBeans = SceneDao.getInstance().querySensor(equipmentBean.getEQUIPMENT_SHORT_MAC());
                        if (sceneBeans != null && sceneBeans.size() != 0) {
                            SceneBean sceneBean = SceneDao.getInstance().query(sceneBeans.get(0).getSCENE_ID().intValue());
                            if (sceneBean != null) {
                                if (mSceneBean != null) {
                                    if (!Objects.equals(sceneBean.getSCENE_ID(), mSceneBean.getSCENE_ID())) {
                                        Commonutils.showToast(Smart360Application.instance, "该传感器" + "已经和" + "" + sceneBean.getSCENE_NAME() + "绑定");
                                        return;
                                    }
                                    //可以修改
                                } else {
                                    Commonutils.showToast(Smart360Application.instance, "该传感器" + "已经和" + "" + sceneBean.getSCENE_NAME() + "绑定");
                                    return;
                                }
                            }
                        }
                        // Each pass that gets past the binding check unchecks row i, so by the end
                        // of the loop every row is cleared.
                        sparseArray.setValueAt(i, 0);
                        ((NodeLinearLayout) (node_gl.getChildAt(i))).getNode_icon().setTag(0);
                        ((NodeLinearLayout) (node_gl.getChildAt(i))).getCheck_raw().setImageResource(R.drawable.uncheck_raw);
                    }

                    // Always true in this branch; the inner loop matches only i == position, so
                    // just the clicked row is checked and becomes prePosition.
                    if (prePosition != position) {
                        for (int i = 0; i < sparseArray.size(); i++) {
                            if (i == position) {
                                prePosition = position;
                                //第一次点击
                                sparseArray.setValueAt(position, 1);
                                ((NodeLinearLayout) v).getNode_icon().setTag(1);
                                ((NodeLinearLayout) v).getCheck_raw().setImageResource(R.drawable.check_raw);
                            }
                        }

                    }
                }
                break;
        }

    }

    /**
     * Delivered on the main thread, so calling finish and showing a toast here is allowed; events
     * for other scene IDs are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMySelf(DeleteSceneBean deleteSceneBean) {
        if (mSceneBean != null) {
            if (mSceneBean.getSCENE_ID().intValue() == deleteSceneBean.getSCENEID()) {
                Commonutils.showToast(Smart360Application.instance, "该场景已被人删除，请您重新配置");
                // Skips finish when the activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering further events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 方法描述：调出时间选择器
     */
    private void setTimeDialog(final TextView textView) {
        SetTimePickerDialog mTimePicker = new SetTimePickerDialog(this, new SetTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                // Writes a zero-padded "HH:mm:ss" string, e.g. 9, 5, 0 becomes "09:05:00", which
                // is the form the finish button splits on ":".
                textView.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", seconds));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), true);
        mTimePicker.setTitle("设置时间");
        mTimePicker.setCanceledOnTouchOutside(false);
        mTimePicker.show();
    }
}
