/*
 * Builds the screen where a scene's temperature trigger is configured. Each device returned by
 * EquipmentDao.querySensorDevices(51) becomes a selectable tile in node_gl. The screen also offers
 * an optional time window and a low and a high temperature, each picked from a fixed list. When
 * opened with a SceneBean under "MODIFY_NEW_SCENE", it preloads these values from that scene. Tile
 * selection lives in sparseArray, and prePosition marks the tile last chosen through the normal
 * click path. Pressing complement_tem writes the choices into SPUtils keys and finishes, and an
 * EventBus subscription closes the screen if the edited scene is deleted.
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
import android.view.ViewGroup;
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

public class TemConditionSettingActivity extends BaseActivity implements View.OnClickListener {


    private GridLayout node_gl;
    /**
     * Captured once when the activity is built, so every time picker opens at that moment's hour,
     * minute and second, not at the time the picker is opened.
     */
    private Calendar now = Calendar.getInstance();    //获取当前日期
    /**
     * Selection flag per device tile: key i is the tile's index in node_gl, and the value is 1 for
     * selected and 0 otherwise. Because initData adds keys as 0, 1, 2 and so on, get(i) and
     * setValueAt(i, ...) address the same entry.
     */
    private SparseArray<Integer> sparseArray = new SparseArray<>();
    private ToggleButton toggle_time;
    private TextView time_first;
    private TextView time_last;
    private TextView big_tem;
    private TextView small_tem;
    /**
     * Choices shown in the popup for small_tem; index 0 is the default text set in initView.
     */
    private String[] itemsSmall = {"-10", "-5", "0", "5"};
    /**
     * Choices shown in the popup for big_tem; its first entry, "10", is the default.
     */
    private String[] itemsBig = {"10", "15", "20", "25", "30", "35"};
    /**
     * One popup is shared by both temperature fields; showPopupWindow swaps its items and
     * listeners each time it opens.
     */
    private PopupWindow mPopupWindow;
    private KeyWordAdapter keyWordAdapter;
    private ListView string_items;
    /**
     * Scene being edited, or null when the screen was opened without the "MODIFY_NEW_SCENE" extra;
     * it is read by finishMySelf and by the binding check in onClick.
     */
    private SceneBean mSceneBean;
    private View tem_add1;
    private View tem_add2;
    private View tem_jian1;
    private View tem_jian2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tem_condition_setting);
        // Paired with the unregister in onDestroy; finishMySelf needs it to receive
        // DeleteSceneBean events.
        EventBus.getDefault().register(this);
        Smart360Application.getInstance().activityList.add(this);
        initTitle("启 动 温 度 设 置");
        setVisibility(View.VISIBLE);
        // initView must run first: initData fills node_gl and overwrites the default times and
        // temperatures, and initVisi hands big_tem and small_tem to AddFunctionUtils.
        initView();
        initData();
        initVisi();
    }

    private void initVisi() {
        tem_add1 = findViewById(R.id.tem_add1);
        tem_add2 = findViewById(R.id.tem_add2);
        tem_jian1 = findViewById(R.id.tem_jian1);
        tem_jian2 = findViewById(R.id.tem_jian2);
        setVisible(View.VISIBLE);
        // Plus views are tagged 1 and minus views 0. AddFunctionUtils.setText receives each view
        // with its target field, the other field in the second or third slot, and the same 46 and
        // -16 arguments.
        tem_add1.setTag(1);
        tem_add2.setTag(1);
        tem_jian1.setTag(0);
        tem_jian2.setTag(0);
        AddFunctionUtils.setText(tem_add1, big_tem, null, small_tem, 46, -16);
        AddFunctionUtils.setText(tem_add2, small_tem, big_tem, null, 46, -16);
        AddFunctionUtils.setText(tem_jian1, big_tem, null, small_tem, 46, -16);
        AddFunctionUtils.setText(tem_jian2, small_tem, big_tem, null, 46, -16);
    }

    private void setVisible(int visibility) {
        tem_add1.setVisibility(visibility);
        tem_add2.setVisibility(visibility);
        tem_jian1.setVisibility(visibility);
        tem_jian2.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initData() {
        EquipmentDao equipmentDao = EquipmentDao.getInstance();
        List<EquipmentBean> equipmentBeans = equipmentDao.querySensorDevices(51);
        if (equipmentBeans != null && equipmentBeans.size() != 0) {
            RoomDao roomDao = RoomDao.getInstance();
            for (EquipmentBean equipmentBean : equipmentBeans) {
                // sparseArray.size() before the put is the new key, so three devices yield keys 0,
                // 1 and 2. All start unselected, matching the order in which tiles are added to
                // node_gl.
                sparseArray.put(sparseArray.size(), 0);
                RoomBean roomBean = roomDao.query(equipmentBean.get_ROOMID());
                NodeLinearLayout childView = new NodeLinearLayout(this);
                childView.setIcon(R.drawable.temperure_and_humidity);
                childView.getCheck_raw().setVisibility(View.VISIBLE);
                childView.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()) + " " + equipmentBean.getDevicesName());
                childView.setTag(equipmentBean);
                // The check icon carries the tile's index; onClick reads it back as po.
                childView.getCheck_raw().setTag(sparseArray.size() - 1);
                childView.setOnClickListener(this);
                node_gl.addView(childView);
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            mSceneBean = (SceneBean) intent.getSerializableExtra("MODIFY_NEW_SCENE");
            if (mSceneBean != null) {
                Integer scene_timeonoff = mSceneBean.getSCENE_TIMEONOFF();
                // Only a scene whose SCENE_TIMEONOFF is 5, the value complement_tem saves under
                // SCENE_TIME_ON_OFF, is preloaded. Its TIME_CONDITION is copied into SPUtils
                // before being parsed.
                if (scene_timeonoff != null && scene_timeonoff == 5) {
                    String time_condition = mSceneBean.getTIME_CONDITION();
                    SPUtils.put(Smart360Application.instance, "TIME_CONDITION", time_condition);
                    // TIME_CONDITION has the form complement_tem writes: a flag, the start and the
                    // end joined by "_". For example, "1_08:00:00_20:00:00" splits into "1",
                    // "08:00:00" and "20:00:00", which turns the toggle on.
                    String[] split = time_condition.split("_");
                    int open = Integer.valueOf(split[0]);
                    if (open == 1) {
                        toggle_time.setToggleOn();
                    }
                    time_first.setText(split[1]);
                    time_last.setText(split[2]);
                    int condition = mSceneBean.getCONDITION();
                    // The bytes at positions 2 and 3 of CONDITION, as returned by
                    // AddFunctionUtils.intToBytes, become the low and high temperatures.
                    // Concatenating with "" prints each byte as a signed decimal.
                    byte one = AddFunctionUtils.intToBytes(condition, 2);
                    byte two = AddFunctionUtils.intToBytes(condition, 3);
                    small_tem.setText(one + "");
                    big_tem.setText(two + "");
                    int childCount = node_gl.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        NodeLinearLayout item = (NodeLinearLayout) node_gl.getChildAt(i);
                        EquipmentBean equipmentBean = (EquipmentBean) item.getTag();
                        Integer equipment_short_mac = mSceneBean.getEQUIPMENT_SHORT_MAC();
                        // EQUIPMENT_SHORT_MAC_CONDITION is stored for each tile reached, before
                        // the comparison. The first tile whose device short MAC equals the scene's
                        // is marked selected and the loop stops, so at most one tile is
                        // preselected. prePosition stays -1 here.
                        if (equipmentBean != null && equipment_short_mac != null) {
                            SPUtils.put(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION", equipment_short_mac);
                            if (Objects.equals(equipment_short_mac, equipmentBean.getEQUIPMENT_SHORT_MAC())) {
                                item.getCheck_raw().setImageResource(R.drawable.check_raw);
                                sparseArray.setValueAt(i, 1);
                                break;
                            }
                        }
                    }
                }
                // Runs for any edited scene, not only mode 5, so without a preload these keys
                // receive the defaults "-10" and "10".
                SPUtils.put(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE", small_tem.getText().toString());
                SPUtils.put(Smart360Application.instance, "HUMIDILITYIITIISENSOR_TWO", big_tem.getText().toString());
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
        big_tem = (TextView) findViewById(R.id.big_tem);
        small_tem = (TextView) findViewById(R.id.small_tem);
        big_tem.setOnClickListener(this);
        small_tem.setOnClickListener(this);
        // -1 means nothing has been picked in the open popup. The popup's dismiss handler then
        // keeps the current text.
        big_tem.setTag(-1);
        small_tem.setTag(-1);
        node_gl = (GridLayout) findViewById(R.id.node_gl);
        // Defaults; initData replaces them when a mode-5 scene is edited.
        small_tem.setText(itemsSmall[0]);
        big_tem.setText(itemsBig[0]);
    }


    /**
     * Dispatches on view id. Any view whose id matches no case is treated as a device tile and
     * handled by the default branch.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complement_tem:
                // sum counts the selected tiles and last ends as the highest selected index; with
                // flags {0,1,0}, sum is 1 and last is 1. A sum of 0 means no device was chosen.
                int sum = 0;
                int last = 0;
                for (int i = 0; i < sparseArray.size(); i++) {
                    sum += sparseArray.get(i);
                    if (sparseArray.get(i) == 1) {
                        last = i;
                    }
                }
                if (sum != 0) {
                    final String time_one = time_first.getText().toString();
                    final String time_two = time_last.getText().toString();
                    String[] split_one = time_one.split(":");
                    String[] split_two = time_two.split(":");
                    // The time window is validated only when the toggle is on; when it is off, the
                    // current texts are still saved with a "0_" prefix.
                    if (Commonutils.isToggleOn(toggle_time)) {
                        // Only hours and minutes are compared, so "08:00:00" and "08:00:30" count
                        // as equal and are rejected. The break leaves the switch without saving.
                        if (Objects.equals(split_one[0], split_two[0]) && Objects.equals(split_one[1], split_two[1])) {
                            Commonutils.showToast(Smart360Application.instance, "您选择的时间段有误,小时和分钟不能同时相等");
                            break;
                        }
                        // When AddFunctionUtils.getLongTime returns true, saving moves into the
                        // Runnable passed to the confirmation dialog, whose message describes the
                        // window as running from the first day into the next. The break skips the
                        // immediate save below, so nothing is stored unless that Runnable runs.
                        if (AddFunctionUtils.getLongTime(time_one, time_two)) {
                            // Copied to a final local because the anonymous Runnable cannot
                            // capture the non-final last.
                            final int finalLast = last;
                            AddFunctionUtils.getAlertDialog(this, new Runnable() {
                                @Override
                                public void run() {
                                    SPUtils.put(Smart360Application.instance, "TIME_CONDITION", (Commonutils.isToggleOn(toggle_time) ? "1_" : "0_") + time_one + "_" + time_two);
                                    SPUtils.put(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE", small_tem.getText().toString());
                                    SPUtils.put(Smart360Application.instance, "HUMIDILITYIITIISENSOR_TWO", big_tem.getText().toString());
                                    EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(finalLast).getTag();
                                    SPUtils.put(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION", equipmentBean.getEQUIPMENT_SHORT_MAC());
                                    SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_POSITION", 1);
                                    SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 5);
                                    Commonutils.showToast(Smart360Application.instance, "您已开启温度设置");
                                    finish();
                                }
                            }, "您选择的时间是第一天的:" + time_one + "延续到第二天的:" + time_two);
                            break;
                        }
                    }
                    // Writes the same keys as the dialog Runnable: the time string, both
                    // temperature texts, the short MAC of the tile at index last, position 1 and
                    // mode 5. initData checks mode 5 when the scene is edited later.
                    SPUtils.put(Smart360Application.instance, "TIME_CONDITION", (Commonutils.isToggleOn(toggle_time) ? "1_" : "0_") + time_one + "_" + time_two);
                    SPUtils.put(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE", small_tem.getText().toString());
                    SPUtils.put(Smart360Application.instance, "HUMIDILITYIITIISENSOR_TWO", big_tem.getText().toString());
                    EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(last).getTag();
                    SPUtils.put(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION", equipmentBean.getEQUIPMENT_SHORT_MAC());
                    SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_POSITION", 1);
                    SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 5);
                    Commonutils.showToast(Smart360Application.instance, "您已开启温度设置");
                    finish();
                } else {
                    Commonutils.showToast(Smart360Application.instance, "您未选择温湿度设备");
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
                // po is the tile index that initData stored on the tile's check icon.
                int po = (int) ((NodeLinearLayout) v).getCheck_raw().getTag();
                // Clicking the tile selected last time toggles it, using the node icon's tag (0 or
                // 1) as its state, and skips the binding check.
                if (po == prePosition) {
                    int flag = (int) ((NodeLinearLayout) v).getNode_icon().getTag();
                    if (flag == 0) {
                        sparseArray.setValueAt(po, 1);
                        ((NodeLinearLayout) v).getNode_icon().setTag(1);
                        ((NodeLinearLayout) v).getCheck_raw().setImageResource(R.drawable.check_raw);
                    } else if (flag == 1) {
                        sparseArray.setValueAt(po, 0);
                        ((NodeLinearLayout) v).getNode_icon().setTag(0);
                        ((NodeLinearLayout) v).getCheck_raw().setImageResource(R.drawable.uncheck_raw);
                    }
                    break;
                }
                // For any other tile, the device at index po is looked up through
                // SceneDao.querySensor. If it is bound to a scene other than the one being edited,
                // or to any scene when creating, a toast names that scene and the handler returns.
                // The check depends only on po, so it either returns on the first pass with
                // nothing changed or clears every tile.
                int childCount = node_gl.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    EquipmentBean equipmentBean = (EquipmentBean) node_gl.getChildAt(po).getTag();
                    List<SceneBean> query = SceneDao.getInstance().querySensor(equipmentBean.getEQUIPMENT_SHORT_MAC());
                    if (query != null && query.size() != 0) {
                        SceneBean sceneBean = SceneDao.getInstance().query(query.get(0).getSCENE_ID());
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
                    sparseArray.setValueAt(i, 0);
                    ((NodeLinearLayout) node_gl.getChildAt(i)).getNode_icon().setTag(0);
                    ((NodeLinearLayout) node_gl.getChildAt(i)).getCheck_raw().setImageResource(R.drawable.uncheck_raw);
                }
                // After the clear, only tile po is flagged 1 and it becomes prePosition; for
                // example, moving from tile 0 to tile 2 leaves flags {0,0,1}.
                if (prePosition != po) {
                    for (int i = 0; i < sparseArray.size(); i++) {
                        if (i == po) {
                            prePosition = po;
                            sparseArray.setValueAt(po, 1);
                            ((NodeLinearLayout) v).getNode_icon().setTag(1);
                            ((NodeLinearLayout) v).getCheck_raw().setImageResource(R.drawable.check_raw);
                        }
                    }
                }
        }
    }

    //标记 上一次的 位置
    private int prePosition = -1;

    /**
     * Dismissing fires the listener set in showPopupWindow, which applies the picked item.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 删除了场景，推出本界面
     *
     * @param deleteSceneBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMySelf(DeleteSceneBean deleteSceneBean) {
        // Events arrive on the main thread. The screen closes only when it is editing the scene
        // whose id the event carries, and isFinishing prevents a second finish.
        if (mSceneBean != null && mSceneBean.getSCENE_ID().intValue() == deleteSceneBean.getSCENEID()) {
            Commonutils.showToast(Smart360Application.instance, "该场景已被人删除，请您重新配置");
            if (!isFinishing()) {
                finish();
            }
        }
    }

    private void showPopupWindow(final String[] items, final TextView textView) {
        // Built lazily with the first caller's items; later calls reuse it and replace the
        // adapter's items below.
        if (mPopupWindow == null) {
            getPopWindows(items);
        }
        if (mPopupWindow != null) {
            // A second click while the popup is showing just dismisses it.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // Listeners are replaced on every opening so they capture the current items and
                // textView. The field's tag carries the picked index from the item click to
                // onDismiss.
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
                        // A tag of -1 means the popup closed without a pick, so the text is kept.
                        // After items[anInt] is applied, the tag is reset to -1 for the next
                        // opening, and alpha is restored to 1.0 either way.
                        int anInt = (int) textView.getTag();
                        if (anInt != -1) {
                            textView.setText(items[anInt]);
                            textView.setTag(-1);
                        }
                        WindowManager.LayoutParams wl = getWindow().getAttributes();
                        wl.alpha = 1.0f;
                        getWindow().setAttributes(wl);
                    }
                });
                if (keyWordAdapter != null) {
                    keyWordAdapter.setItems(items);
                    keyWordAdapter.notifyDataSetChanged();
                }
                // Dims the activity window while the popup is up; onDismiss undoes this.
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 0.8f;
                getWindow().setAttributes(wl);
                // Offsets the popup so its right edge lines up with the field's: a 300 px field
                // and a 200 px popup give an xoff of 100.
                int xoff = textView.getWidth() - mPopupWindow.getWidth();
                mPopupWindow.showAsDropDown(textView, xoff, 0);
            }
        }
    }

    private void getPopWindows(final String[] items) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_windows_layout_item, null);
        mPopupWindow = new PopupWindow(view, (int) getResources().getDimension(R.dimen.tem_box_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable lets taps outside close the
        // popup, which reaches onDismiss with no pick.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.dialog_normal);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        // Focusable, so the popup takes focus and the back key dismisses it.
        mPopupWindow.setFocusable(true);
        view.setFocusableInTouchMode(true);
        string_items = (ListView) ViewFindUtils.find(view, R.id.string_items);
        // A transparent selector hides the default row highlight.
        string_items.setSelector(new ColorDrawable(0));
        // The adapter starts with the first caller's items; showPopupWindow later swaps them
        // through setItems.
        keyWordAdapter = new KeyWordAdapter(items, null);
        string_items.setAdapter(keyWordAdapter);
    }

    /**
     * 设置时间
     *
     * @param textView
     */
    private void setTimeDialog(final TextView textView) {
        // Fills the field as zero-padded HH:mm:ss; for example, 8, 5 and 0 give "08:05:00", the
        // form that complement_tem splits on ":" and stores in TIME_CONDITION.
        SetTimePickerDialog mTimePicker = new SetTimePickerDialog(this, new SetTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                textView.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":"
                        + String.format("%02d", seconds));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), true);
        mTimePicker.setTitle("设置时间");
        // Only the picker's own buttons close it.
        mTimePicker.setCanceledOnTouchOutside(false);
        mTimePicker.show();
    }
}
