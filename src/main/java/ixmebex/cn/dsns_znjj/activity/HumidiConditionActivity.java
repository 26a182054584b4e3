/*
 * Lets the user set a humidity trigger for a scene: pick one humidity sensor from a grid, choose a
 * lower and an upper bound from drop-down lists or the +/- buttons, and optionally limit it to a
 * time period. Sensor tiles come from EquipmentDao. When the intent carries a scene whose time
 * flag is 6, its saved time window, bounds and sensor are restored. Tile selection is tracked as
 * 0/1 values in sparseArray, indexed the same way as the grid children. The complement button
 * checks the selection and the time window, writes the result to SPUtils under fixed keys and
 * finishes. A DeleteSceneBean event for the scene being edited also closes the screen.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.adapter.KeyWordAdapter;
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
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.NodeLinearLayout;
import ixmebex.cn.dsns_znjj.view.SetTimePickerDialog;
import ixmebex.cn.dsns_znjj.view.TimePicker;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HumidiConditionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Captured once when the activity is built, so every time picker opens preset to that moment,
     * not to the time the dialog is shown.
     */
    private Calendar now = Calendar.getInstance();
    private TextView time_first;
    private TextView time_last;
    private TextView big_tem;
    private TextView small_tem;
    private ToggleButton toggle_time;
    private GridLayout node_gl;
    /**
     * Key i holds 1 if the i-th sensor tile in node_gl is selected, else 0. Keys are added as
     * 0..n-1, so key and index coincide, and get(i) and setValueAt(i, ...) address the same entry.
     */
    private SparseArray<Integer> sparseArray = new SparseArray<>();
    /**
     * The scene being edited, or null when a new condition is set up. It decides whether a sensor
     * already bound to a scene may still be picked.
     */
    private SceneBean mSceneBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tem_condition_setting);
        EventBus.getDefault().register(this);
        initTitle("启 动 湿 度 设 置");
        // Calls the BaseActivity version directly: the override below touches the +/- views, which
        // are only looked up in initVisi and would still be null here.
        super.setVisibility(View.VISIBLE);
        // Order matters: initView finds the views that initData fills and restores, and initVisi
        // wires the +/- buttons to the TextViews initView has already set.
        initView();
        initData();
        initVisi();
    }

    private void initVisi() {
        tem_add1 = findViewById(R.id.tem_add1);
        tem_add2 = findViewById(R.id.tem_add2);
        tem_jian1 = findViewById(R.id.tem_jian1);
        tem_jian2 = findViewById(R.id.tem_jian2);
        setVisibility(View.VISIBLE);
        // Add buttons carry tag 1 and minus buttons tag 0. Each button is passed to
        // AddFunctionUtils.setText together with the TextView it changes and the other bound's
        // TextView.
        tem_add1.setTag(1);
        tem_add2.setTag(1);
        tem_jian1.setTag(0);
        tem_jian2.setTag(0);
        AddFunctionUtils.setText(tem_add1,big_tem,null,small_tem,101,-1);
        AddFunctionUtils.setText(tem_add2,small_tem,big_tem,null,101,-1);
        AddFunctionUtils.setText(tem_jian1,big_tem,null,small_tem,101,-1);
        AddFunctionUtils.setText(tem_jian2,small_tem,big_tem,null,101,-1);
    }
    /**
     * Overrides the BaseActivity method so that one call shows or hides all four +/- buttons
     * together.
     */
    public void setVisibility(int visibility) {
        tem_add1.setVisibility(visibility);
        tem_add2.setVisibility(visibility);
        tem_jian1.setVisibility(visibility);
        tem_jian2.setVisibility(visibility);
    }
    private View tem_add1;
    private View tem_add2;
    private View tem_jian1;
    private View tem_jian2;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initData() {
        // If the list is null or empty, no tiles are added and sparseArray stays empty. The
        // complement button then sums to 0 and only shows the "no device chosen" toast.
        List<EquipmentBean> equipmentBeans=EquipmentDao.getInstance().querySensorDevices(51);
        if (equipmentBeans != null && equipmentBeans.size() != 0) {
            RoomDao roomDao = RoomDao.getInstance();
            for (EquipmentBean equipmentBean : equipmentBeans) {
                // Uses the current size as the key, so the devices get keys 0, 1, 2… in list
                // order, each starting unselected.
                sparseArray.put(sparseArray.size(), 0);
                RoomBean roomBean = roomDao.query(equipmentBean.get_ROOMID());
                NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(this);
                nodeLinearLayout.setIcon(R.drawable.temperure_and_humidity);
                nodeLinearLayout.getCheck_raw().setVisibility(View.VISIBLE);
                nodeLinearLayout.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()) + " " + equipmentBean.getDevicesName());
                nodeLinearLayout.setTag(equipmentBean);
                // Stores the key just added, so a tap on the tile can find its entry in
                // sparseArray and its child index in node_gl.
                nodeLinearLayout.getCheck_raw().setTag(sparseArray.size() - 1);
                nodeLinearLayout.setOnClickListener(this);
                node_gl.addView(nodeLinearLayout);
            }
        }
        Intent intent=getIntent();
        if (intent != null) {
            mSceneBean = (SceneBean) intent.getSerializableExtra("MODIFY_NEW_SCENE");
            if (mSceneBean != null) {
                Integer SCENE_TIMEONOFF=mSceneBean.getSCENE_TIMEONOFF();
                // 6 is the same value written to SCENE_TIME_ON_OFF on save, so only scenes saved
                // by this screen are restored here.
                if(SCENE_TIMEONOFF!=null&&SCENE_TIMEONOFF==6) {
                    String TIME_CONDITION=mSceneBean.getTIME_CONDITION();
                    SPUtils.put(Smart360Application.instance,"TIME_CONDITION",TIME_CONDITION);
                    // The saved form is "flag_start_end". For example, "1_08:00:00_20:00:00"
                    // splits into "1", "08:00:00" and "20:00:00". Times hold ':' but never '_', so
                    // the split is unambiguous.
                    String[] conditition = TIME_CONDITION.split("_");
                    int onoff = Integer.valueOf(conditition[0]);
                    if (onoff == 1) {
                        toggle_time.setToggleOn();
                    }
                    time_first.setText(conditition[1]);
                    time_last.setText(conditition[2]);

                    int SENSOR_ONOFF=mSceneBean.getCONDITION();

                    // Bytes at positions 2 and 3 of the packed condition value become the lower
                    // and upper humidity bound.
                    byte one = AddFunctionUtils.intToBytes(SENSOR_ONOFF,2);
                    byte two = AddFunctionUtils.intToBytes(SENSOR_ONOFF,3);
                    // A byte concatenated with "" prints as signed decimal, so a byte of 40 shows
                    // as "40".
                    small_tem.setText(one + "");
                    big_tem.setText(two + "");

                    int totalChildCount = node_gl.getChildCount();
                    for (int i = 0; i < totalChildCount; i++) {
                        NodeLinearLayout nodeLinearLayout = (NodeLinearLayout) node_gl.getChildAt(i);
                        EquipmentBean equipmentBean = (EquipmentBean) nodeLinearLayout.getTag();
                        Integer EQUIPMENT_SHORT_MAC = mSceneBean.getEQUIPMENT_SHORT_MAC();
                        if (equipmentBean != null && EQUIPMENT_SHORT_MAC!=null) {
                            SPUtils.put(Smart360Application.instance,"EQUIPMENT_SHORT_MAC_CONDITION",EQUIPMENT_SHORT_MAC);
                            // Objects.equals compares the boxed Integers by value, which == would
                            // not do reliably for boxed values.
                            if (Objects.equals(EQUIPMENT_SHORT_MAC, equipmentBean.getEQUIPMENT_SHORT_MAC())) {
                                nodeLinearLayout.getCheck_raw().setImageResource(R.drawable.check_raw);
                                // Marks only the first tile whose short MAC matches the scene's
                                // sensor, then stops scanning.
                                sparseArray.setValueAt(i, 1);
                                break;
                            }
                        }
                    }
                }
                // Runs for any passed-in scene. The stored bounds are therefore either the
                // restored ones or the defaults from initView.
                SPUtils.put(Smart360Application.instance,"HUMIDILITYIITIISENSOR_ONE",small_tem.getText().toString());
                SPUtils.put(Smart360Application.instance,"HUMIDILITYIITIISENSOR_TWO",big_tem.getText().toString());
            }
        }

    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.setting_condition);
        textView.setText("湿度区间设置");
        toggle_time = (ToggleButton) findViewById(R.id.toggle_time);
        time_first = (TextView) findViewById(R.id.time_first);
        time_first.setOnClickListener(this);
        time_last = (TextView) findViewById(R.id.time_last);
        time_last.setOnClickListener(this);
        findViewById(R.id.complement_tem).setOnClickListener(this);
        big_tem = (TextView) findViewById(R.id.big_tem);
        // -1 means nothing has been picked in the open popup. onDismiss then keeps the current
        // text.
        big_tem.setTag(-1);
        small_tem = (TextView) findViewById(R.id.small_tem);
        big_tem.setOnClickListener(this);
        small_tem.setOnClickListener(this);
        small_tem.setTag(-1);
        node_gl = (GridLayout) findViewById(R.id.node_gl);
        // Defaults are the first options: lower bound "30" and upper bound "55".
        small_tem.setText(itemsSmall[0]);
        big_tem.setText(itemsBig[0]);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complement_tem:
                // tem_sum counts selected tiles, and j ends as the last selected index. For
                // example, values {0, 1, 0} give tem_sum 1 and j 1.
                int tem_sum = 0;
                int j = 0;
                for (int i = 0; i < sparseArray.size(); i++) {
                    tem_sum = tem_sum + sparseArray.get(i);
                    if (sparseArray.get(i) == 1)
                        j = i;
                }
                if (tem_sum == 0) {
                    Commonutils.showToast(Smart360Application.instance, "您未选择温湿度设备");
                } else {
                    final String time_one = time_first.getText().toString();
                    final String time_two = time_last.getText().toString();
                    String[] oneTime = time_one.split(":");
                    String[] twoTime = time_two.split(":");
                    if (Commonutils.isToggleOn(toggle_time)) {
                        // Only hour and minute are compared. "08:30:00" against "08:30:45" is
                        // rejected even though the seconds differ.
                        if (Objects.equals(oneTime[0], twoTime[0])&&Objects.equals(oneTime[1], twoTime[1])) {
                            Commonutils.showToast(Smart360Application.instance, "您选择的时间段有误,小时和分钟不能同时相等");
                            return;
                        }
                        // The period runs past midnight: confirm before saving
                        if (AddFunctionUtils.getLongTime(time_one, time_two)) {
                            // Copied into a final local because the anonymous Runnable may only
                            // capture final variables.
                            final int finalJ = j;
                            AddFunctionUtils.getAlertDialog(this, new Runnable() {
                                @Override
                                public void run() {
                                    // Runs only when the user confirms the dialog. It writes the
                                    // same keys as the direct path below, so both save paths stay
                                    // in step.
                                    SPUtils.put(Smart360Application.instance,"TIME_CONDITION",(Commonutils.isToggleOn(toggle_time)? "1_": "0_")+time_one+"_"+time_two);
                                    SPUtils.put(Smart360Application.instance,"HUMIDILITYIITIISENSOR_ONE",small_tem.getText().toString());
                                    SPUtils.put(Smart360Application.instance,"HUMIDILITYIITIISENSOR_TWO", big_tem.getText().toString());
                                    EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(finalJ).getTag();
                                    SPUtils.put(Smart360Application.instance,"EQUIPMENT_SHORT_MAC_CONDITION",equipmentBean.getEQUIPMENT_SHORT_MAC());
                                    SPUtils.put(Smart360Application.instance,"SCENE_CONDITION_POSITION",2);
                                    SPUtils.put(Smart360Application.instance,"SCENE_TIME_ON_OFF",6);
                                    Commonutils.showToast(Smart360Application.instance, "您已开启湿度设置");
                                    finish();
                                }
                            }, "您选择的时间是第一天的" + ":" + time_one + "延续到第二天的:" + time_two );
                            return;
                        }
                    }
                    // Also reached with the time toggle off. The times are then still stored, but
                    // with a "0_" flag.
                    SPUtils.put(Smart360Application.instance,"TIME_CONDITION",(Commonutils.isToggleOn(toggle_time)? "1_": "0_")+time_one+"_"+time_two);
                    SPUtils.put(Smart360Application.instance,"HUMIDILITYIITIISENSOR_ONE",small_tem.getText().toString());
                    SPUtils.put(Smart360Application.instance,"HUMIDILITYIITIISENSOR_TWO", big_tem.getText().toString());
                    // Takes the sensor at index j, which matches the grid child index because both
                    // follow the order of the device list.
                    EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(j).getTag();
                    SPUtils.put(Smart360Application.instance,"EQUIPMENT_SHORT_MAC_CONDITION",equipmentBean.getEQUIPMENT_SHORT_MAC());
                    // Position 2 and time flag 6 mark this as a humidity condition; 6 is what
                    // initData checks when restoring.
                    SPUtils.put(Smart360Application.instance,"SCENE_CONDITION_POSITION",2);
                    SPUtils.put(Smart360Application.instance,"SCENE_TIME_ON_OFF",6);

                    Commonutils.showToast(Smart360Application.instance, "您已开启湿度设置");
                    finish();
                }
                break;
            case R.id.time_first:
                setTimeDialog(time_first);
                break;
            case R.id.time_last:
                setTimeDialog(time_last);
                break;
            case R.id.big_tem:
                showPopupWindow(itemsBig, big_tem);
                break;
            case R.id.small_tem:
                showPopupWindow(itemsSmall, small_tem);
                break;
            default:
                // Any view not matched above is treated as a sensor tile, since only the tiles and
                // the listed views use this listener.
                NodeLinearLayout nodeLinearLayout = (NodeLinearLayout) v;

                int position = (int) nodeLinearLayout.getCheck_raw().getTag();
                // Tapping the currently chosen tile again flips it between selected and
                // unselected, using the node icon's tag as 0/1 state.
                if (position == prePosition) {
                    int visi = (int) nodeLinearLayout.getNode_icon().getTag();
                    if (visi == 0) {
                        sparseArray.setValueAt(position, 1);
                        nodeLinearLayout.getNode_icon().setTag(1);
                        nodeLinearLayout.getCheck_raw().setImageResource(R.drawable.check_raw);
                    } else if (visi == 1) {
                        sparseArray.setValueAt(position, 0);
                        nodeLinearLayout.getNode_icon().setTag(0);
                        nodeLinearLayout.getCheck_raw().setImageResource(R.drawable.uncheck_raw);
                    }
                } else {
                    int totalChildCount = node_gl.getChildCount();
                    for (int i = 0; i < totalChildCount; i++) {
                        // Looks up scenes already using the tapped sensor. If one exists, the
                        // toast-and-return happens before any selection is cleared.
                        EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(position).getTag();
                        List<SceneBean> sceneBeans = SceneDao.getInstance().querySensor(equipmentBean.getEQUIPMENT_SHORT_MAC());
                        if (sceneBeans != null && sceneBeans.size() != 0) {
                            SceneBean sceneBean = SceneDao.getInstance().query(sceneBeans.get(0).getSCENE_ID());
                            // When editing, a sensor bound to this same scene is allowed. When
                            // creating a new condition, any existing binding blocks the choice.
                            if (sceneBean != null && mSceneBean != null) {
                                if (!Objects.equals(sceneBean.getSCENE_ID(), mSceneBean.getSCENE_ID())) {
                                    Commonutils.showToast(Smart360Application.instance, "该传感器已经和" + sceneBean.getSCENE_NAME() + "绑定");
                                    return;
                                }
                            } else if (sceneBean != null) {
                                Commonutils.showToast(Smart360Application.instance, "该传感器已经和" + sceneBean.getSCENE_NAME() + "绑定");
                                return;
                            }
                        }
                        // Clears every tile, in the array, the icon tag and the image, so at most
                        // one sensor stays selected.
                        sparseArray.setValueAt(i, 0);
                        ((NodeLinearLayout) node_gl.getChildAt(i)).getNode_icon().setTag(0);
                        ((NodeLinearLayout) node_gl.getChildAt(i)).getCheck_raw().setImageResource(R.drawable.uncheck_raw);
                    }
                    if (prePosition != position) {
                        // Selects the tapped tile and remembers it in prePosition, so the next tap
                        // on it takes the toggle branch above.
                        for (int i = 0; i < sparseArray.size(); i++) {
                            if (i == position) {
                                prePosition = position;
                                sparseArray.setValueAt(position, 1);
                                nodeLinearLayout.getNode_icon().setTag(1);
                                nodeLinearLayout.getCheck_raw().setImageResource(R.drawable.check_raw);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Delivered on the main thread so toast and finish can touch the UI. The subscription runs
     * from onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMySelf(DeleteSceneBean deleteSceneBean) {
        if(mSceneBean!=null&&mSceneBean.getSCENE_ID().intValue()==deleteSceneBean.getSCENEID()) {
            Commonutils.showToast(Smart360Application.instance, "该场景已被人删除，请您重新配置");
            if(!isFinishing()) {
                finish();
            }

        }
    }
    /**
     * Choices offered by the drop-downs: lower bounds in itemsSmall, upper bounds in itemsBig.
     */
    private String[] itemsSmall = {"30", "35", "40", "45"};
    private String[] itemsBig = {"55", "60", "65", "70", "75", "80"};

    /**
     * One popup is shared by both bound fields. Its list contents and listeners are swapped on
     * each show.
     */
    private PopupWindow mPopupWindow;

    /**
     * 关闭弹窗
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private KeyWordAdapter keyWordAdapter;
    private ListView string_items;
    private void getPopWindows(String[] items) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_windows_layout_item, null);
        // Fixed width from resources, height wrapping the list. The width also sets the offset in
        // showPopupWindow.
        mPopupWindow = new PopupWindow(contentView, (int) getResources().
                getDimension(R.dimen.tem_box_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT);
        // The background drawable, outside-touchable and focusable settings let a touch outside
        // the popup close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.dialog_normal);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        string_items = (ListView) ViewFindUtils.find(contentView, R.id.string_items);
        // A transparent selector (color 0) hides the list's press highlight.
        string_items.setSelector(new ColorDrawable(0));
        keyWordAdapter = new KeyWordAdapter(items, null);
        string_items.setAdapter(keyWordAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Index of the last tile chosen with a fresh tap; -1 means none yet.
     */
    private int prePosition = -1;

    private void showPopupWindow(final String[] items, final TextView textView) {
        // Built lazily on first use, with the item list of whichever field was tapped first.
        if (mPopupWindow == null) {
            getPopWindows(items);
        }
        if (mPopupWindow != null) {
            // A second tap while it is open just closes it. onDismiss still runs and restores the
            // window alpha.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // Listeners are set anew on each show so they write to the tapped TextView and
                // read from its own item array.
                string_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        textView.setTag(position);
                        dismissPopupWindow();
                    }
                });
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        int position = (int) textView.getTag();
                        // Closing without a pick keeps the value restored from the scene or set
                        // by the +/- buttons.
                        if (position != -1) {
                            // For example, picking row 2 of itemsBig sets the tag to 2, and on
                            // dismiss the text becomes "65" and the tag returns to -1.
                            textView.setText(items[position]);
                            textView.setTag(-1);
                        }
                        // Undoes the 0.8 dimming applied when the popup was shown.
                        WindowManager.LayoutParams wl = getWindow().getAttributes();
                        wl.alpha = 1f;
                        getWindow().setAttributes(wl);
                    }
                });
                // Swaps the list to this field's options, since the popup may have been built with
                // the other array.
                if (keyWordAdapter != null) {
                    keyWordAdapter.setItems(items);
                    keyWordAdapter.notifyDataSetChanged();
                }
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 0.8f;
                getWindow().setAttributes(wl);
                // A negative offset when the popup is wider than the field lines up their right
                // edges.
                int xoff = textView.getWidth() - mPopupWindow.getWidth();
                mPopupWindow.showAsDropDown(textView, xoff, 0);
            }
        }
    }



    private void setTimeDialog(final TextView textView) {
        SetTimePickerDialog mTimePicker = new SetTimePickerDialog(HumidiConditionActivity.this, new SetTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                // Zero-padded as HH:mm:ss; for example, 9, 5 and 0 give "09:05:00". The complement
                // check splits on ':' from this format.
                textView.setText(String.format("%02d", hourOfDay) + ":"
                        + String.format("%02d", minute) + ":" + String.format("%02d", seconds));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), true);

        mTimePicker.setTitle("设置时间");
        // Touching outside does not close the picker, so the time changes only through its own
        // buttons.
        mTimePicker.setCanceledOnTouchOutside(false);
        mTimePicker.show();
    }

}
