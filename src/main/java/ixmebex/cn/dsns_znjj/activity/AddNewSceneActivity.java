/*
 * Screen for creating a scene or editing the one just saved: a name field, a launch-condition
 * button, a voice-keyword popup, a linked-equipment button and an add-devices icon. Its state
 * arrives over EventBus on the main thread. An AddSceneBeanOpration event sets the saved scene, an
 * EquipmentDao event reloads the launch condition from SPUtils, a list event refreshes the
 * equipment label, and a DeleteSceneBean event closes the screen. After each edit the handlers
 * rebuild a SceneBean from the inputs and compare its toString with the saved one. The add_devices
 * tag and isMyApp record whether the inputs still match, and save sends the values through
 * AddFunctionUtils as a new or modified scene.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.KeyWordAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.AddSceneBeanOpration;
import ixmebex.cn.dsns_znjj.bean.DeleteSceneBean;
import ixmebex.cn.dsns_znjj.bean.SCENEJSONARRAYBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.fragment.ShowOurSceneDevicesFragment;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddNewSceneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Gate for the AddSceneBeanOpration handler: while true, the next such event is taken as this
     * screen's scene. It is cleared when an event is accepted or the inputs match the saved scene,
     * and set again when they differ.
     */
    private boolean isMyApp = true;
    /**
     * True while the chosen voice keyword equals the saved scene's keyword; combined with
     * lanuchCondition to decide the match state.
     */
    private boolean keyWord = true;
    /**
     * True while a SceneBean rebuilt from the current launch condition has the same toString as
     * the saved scene.
     */
    private boolean lanuchCondition = true;
    /**
     * 时间
     */
    private String sceneTime = "12:00:00";
    /**
     * 条件
     */
    private Integer condition;
    /**
     * 短MAC
     */
    private Integer shortMac;
    /**
     * Condition type read from SCENE_TIME_ON_OFF: 1, 5, 6, 10 or 11, or 0 for manual; sent as the
     * scene's time on/off value.
     */
    private Integer sceneTimeoff;
    /**
     * Default used until a condition event or the saved scene replaces it; save sends "" only if
     * it became null.
     */
    private String timeCondition = "0_12:00:00_12:00:00";
    /**
     * The saved scene, set only by the AddSceneBeanOpration handler. While it is null the screen
     * is creating a new scene, and the change checks are skipped.
     */
    private SceneBean sceneBean;
    private PopupWindow mPopupWindow;
    /**
     * Keyword labels in popup order; a label's index is the value stored as key_word's tag, with
     * index 8 meaning none.
     */
    private String[] items;
    private EditText scene_name;
    private Button lanuch_scene, key_word, save_scene, scene_equipment;
    private ListView string_items;
    private ImageView delete_scene, add_devices;
    /**
     * Together with small, read from SPUtils as strings for the temperature and humidity
     * conditions; only the low 8 bits of each survive byteValue before they are combined.
     */
    private Integer large;
    private Integer small;

    /**整体界面创建调用*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_new_scene);
        AppManager.getAppManager().addActivity(this);
        SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_POSITION", -1);
        // Registered here and unregistered in onDestroy, so the onMessage handlers only run while
        // this screen exists.
        EventBus.getDefault().register(this);
        initTitle(getString(R.string.new_add_scene));
        initView();
    }
    /**销毁方法调用*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
    }

    //窗口焦点变化时调用
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, so the tutorial overlay keeps reappearing until its click
        // stores SET_CONDITION_FIRST.
        setVisi();
        super.onWindowFocusChanged(hasFocus);
    }
    /**
     * 如果是第一次使用显示设置场景联动条件的教程图片
     */
    private void setVisi() {
        if (!SPUtils.getBoolean(this, "SET_CONDITION_FIRST")) {
            View viewById = find(R.id.set_condition_first);
            viewById.setVisibility(View.VISIBLE);
            viewById.setOnClickListener(this);
        }
    }
    /**订阅方法,当接收到事件的时候,会调用该方法*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(List<SCENEJSONARRAYBean> scenejsonarray) {
        // An empty or null list shows the label for none; otherwise only the first entry's MAC and
        // command are shown.
        if (scenejsonarray==null || scenejsonarray.size() == 0) {
            scene_equipment.setText("无");
        } else {
            Integer mac = scenejsonarray.get(0).getMAC();
            Integer command = scenejsonarray.get(0).getCOMMAND();
            setSceneEquipentText(mac, command);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setSceneEquipentText(Integer mac, Integer command) {
        // The label needs both the equipment row and its room; if either lookup returns null, or
        // the name does not split into 2 or 3 parts, the text is left as it was.
        EquipmentBean equipmentBean = EquipmentDao.getInstance().query(mac);
        if (equipmentBean != null) {
            RoomBean roomBean = RoomDao.getInstance().query(equipmentBean.getROOM_ID().intValue());
            if (roomBean != null) {
                String s = equipmentBean.getEQUIPMENT_NAME();
                String[] split = s.split(",");
                // The equipment name holds comma-separated channel names picked by command. For
                // example, "A,B,C" with command 0x0c shows the room name, a space and B; any
                // command other than 0x30 or 0x0c shows C. With two parts, any command except 0x30
                // picks the second.
                if (split.length == 2) {
                    scene_equipment.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()) + " " + (command == 0x30 ? split[0] : split[1]));
                } else if (split.length == 3) {
                    scene_equipment.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()) + " " + (command == 0x30 ? split[0] : (command == 0x0c ? split[1] : split[2])));
                }
            }
        }
    }
    /**根据保存的启动条件刷新界面*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMessage(EquipmentDao equipmentDao) {
        // The condition screen leaves its result in SPUtils, and this event only signals that it
        // should be read.
        switch (SPUtils.getInt(Smart360Application.instance, "SCENE_TIME_ON_OFF")) {
            // Alarm condition: only the stored time matters, so condition is fixed at 1 and no
            // sensor MAC is used.
            case 1:
                lanuch_scene.setText("闹钟(时间)");
                sceneTime = SPUtils.getString(Smart360Application.instance, "ADD_NEW_SCENE_TIME");
                sceneTimeoff = SPUtils.getInt(Smart360Application.instance, "SCENE_TIME_ON_OFF");
                condition = 1;
                shortMac = 0;
                break;
            // Temperature and humidity share the same steps, reading two thresholds and the
            // sensor's short MAC; only the label and the type code differ.
            case 5:
                lanuch_scene.setText("温度");
                timeCondition = SPUtils.getString(Smart360Application.instance, "TIME_CONDITION");
                small = Integer.valueOf(SPUtils.getString(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE"));
                large = Integer.valueOf(SPUtils.getString(Smart360Application.instance, "HUMIDILITYIITIISENSOR_TWO"));
                shortMac = SPUtils.getInt(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION");
                // Both thresholds are packed into the single condition integer sent with the
                // scene.
                condition = AddFunctionUtils.twoBytesToint(small.byteValue(), large.byteValue());
                sceneTimeoff = 5;
                break;
            case 6:
                lanuch_scene.setText("湿度");
                timeCondition = SPUtils.getString(Smart360Application.instance, "TIME_CONDITION");
                small = Integer.valueOf(SPUtils.getString(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE"));
                large = Integer.valueOf(SPUtils.getString(Smart360Application.instance, "HUMIDILITYIITIISENSOR_TWO"));
                shortMac = SPUtils.getInt(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION");
                condition = AddFunctionUtils.twoBytesToint(small.byteValue(), large.byteValue());
                sceneTimeoff = 6;
                break;
            // Door sensor: the first stored value is used directly as the condition, with no
            // second threshold.
            case 10:
                lanuch_scene.setText("门磁警报");
                timeCondition = SPUtils.getString(Smart360Application.instance, "TIME_CONDITION");
                condition = Integer.valueOf(SPUtils.getString(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE"));
                shortMac = SPUtils.getInt(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION");
                sceneTimeoff = 10;
                break;
            // SOS: any alarm from the sensor triggers, so condition is fixed at 1.
            case 11:
                lanuch_scene.setText("SOS警报");
                timeCondition = SPUtils.getString(Smart360Application.instance, "TIME_CONDITION");
                shortMac = SPUtils.getInt(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION");
                sceneTimeoff = 11;
                condition = 1;
                break;
            // Manual launch: all trigger fields are zeroed.
            default:
                lanuch_scene.setText("手动");
                condition = 0;
                shortMac = 0;
                sceneTimeoff = 0;
                // When editing, the saved time values are restored so that switching back to
                // manual can match the saved scene again.
                if (sceneBean != null) {
                    sceneTime = sceneBean.getSCENE_TIME();
                    timeCondition = sceneBean.getTIME_CONDITION();
                }
                break;
        }
        // When editing, rebuilds a scene from the current inputs and compares it with the saved
        // one to decide whether it still counts as saved.
        if (sceneBean != null) {
            String sceneNme = scene_name.getText().toString().trim();
            // Voice on/off is 0 when the keyword button reads the none label, otherwise 1; the
            // name comes from the text field, so a renamed scene also counts as changed.
            SceneBean bean = new SceneBean(sceneBean.getId(), sceneBean.getSCENE_ID(), sceneNme, sceneTimeoff, sceneTime, key_word.getText().toString().trim().equals("无") ? 0 : 1, key_word.getText().toString().trim(), shortMac, condition, timeCondition);
            lanuchCondition = sceneBean.toString().equals(bean.toString());
            if (lanuchCondition && keyWord) {
                setVisibility(View.VISIBLE);
                add_devices.setTag(1);
                isMyApp = false;
            } else {
                setVisibility(View.INVISIBLE);
                add_devices.setTag(0);
                isMyApp = true;
            }
        }
    }
    //点击手机的返回键的时候调用
    @Override
    public void onBackPressed() {
        // Asks before leaving only when a name was typed and add_devices is tagged 0, meaning no
        // saved scene or inputs that differ from it; the dialog's callback finishes the screen.
        if (!TextUtils.isEmpty(scene_name.getText().toString().trim()) && ((int) add_devices.getTag() == 0)) {
            AddFunctionUtils.getAlertDialog(AddNewSceneActivity.this,
                    () -> finish(),
                    "您配置的场景还未保存哦,是否退出");
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetTextI18n")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AddSceneBeanOpration addSceneBeanOpration) {
        // Accepted only while isMyApp is true; the first such event after the screen opens always
        // passes because the flag starts true.
        if(isMyApp){
            // This is the baseline that every later change check compares against by toString.
            sceneBean = new SceneBean(addSceneBeanOpration.getSCENEID(), addSceneBeanOpration.getSCENENAME(), addSceneBeanOpration.getSCENETIMEONOFF(), addSceneBeanOpration.getSCENETIME(), addSceneBeanOpration.getVOICE_ONOFF(), addSceneBeanOpration.getVOICEKEY_WORD(), addSceneBeanOpration.getEQUIPMENT_SHORT_MAC(), addSceneBeanOpration.getCONDITION(), addSceneBeanOpration.getTIME_CONDITION());
            lanuchCondition = true;
            keyWord = true;
            add_devices.setVisibility(View.VISIBLE);
            add_devices.setTag(1);
            // For product id 33, the scene's devices are shown in the show_our_scene_devices
            // container; other ids leave it as it was.
            if(addSceneBeanOpration.getPID().intValue() == 33) {
                setVisibility(View.VISIBLE);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.show_our_scene_devices, new ShowOurSceneDevicesFragment(sceneBean));
                transaction.commit();
            }
            // Restores the saved keyword into the button and its tag so later popup choices
            // compare against it.
            if (!TextUtils.isEmpty(sceneBean.getVOICEKEY_WORD())) {
                switchVoiceWord(sceneBean.getVOICEKEY_WORD());
            }
            // Further events of this type are ignored until an edit makes the inputs differ from
            // the saved scene.
            isMyApp=false;
        }
    }

    private void initView() {
        setVisibility(View.VISIBLE);
        delete_scene = (ImageView) find(R.id.base_title_right_iv);
        delete_scene.setVisibility(View.INVISIBLE);
        scene_name = (EditText) find(R.id.scene_name);
        lanuch_scene = (Button) find(R.id.lanuch_scene);
        key_word = (Button) find(R.id.key_word);
        // -1 marks no keyword chosen; the popup's dismiss listener turns it into the none label.
        key_word.setTag(-1);
        save_scene = (Button) find(R.id.save_scene);
        add_devices = (ImageView) find(R.id.add_devices);
        add_devices.setOnClickListener(this);
        // Tag 0 means unsaved or changed and tag 1 means it matches the saved scene; the icon
        // stays GONE until a saved scene arrives.
        add_devices.setTag(0);
        add_devices.setVisibility(View.GONE);
        lanuch_scene.setOnClickListener(this);
        key_word.setOnClickListener(this);
        save_scene.setOnClickListener(this);
        scene_name.addTextChangedListener(this);
        scene_equipment = (Button) find(R.id.scene_equipment);
        scene_equipment.setOnClickListener(this);
    }
    /**消失弹窗*/
    private void dismissPopupWindow() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }
    /**显示弹窗*/
    private void showPopupWindow() {
        // The popup is built on first use and reused; a second tap on the keyword button closes
        // it.
        if (mPopupWindow == null) {
            getPopWindows();
        }
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // Dims the activity window while the popup is open; the dismiss listener sets
                // alpha back to 1.
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 0.8f;
                getWindow().setAttributes(wl);
                // Aligns the popup's right edge with the button's: a 300 px button and a 200 px
                // popup give an x offset of 100.
                int xoff = key_word.getWidth() - mPopupWindow.getWidth();
                mPopupWindow.showAsDropDown(findViewById(R.id.key_word), xoff, 0);
                if (string_items != null) {
                    if (string_items.getAdapter() != null) {
                        KeyWordAdapter keyWordAdapter = (KeyWordAdapter) string_items.getAdapter();
                        // Passes the current tag so the list marks the chosen keyword.
                        keyWordAdapter.setTag((int) key_word.getTag());
                        keyWordAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @SuppressLint("InflateParams")
    private void getPopWindows() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_windows_layout_item, null);//动态添加弹窗
        mPopupWindow = new PopupWindow(view, (int) getResources().getDimension(R.dimen.key_box_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background plus setOutsideTouchable lets a touch outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.dialog_normal);
        mPopupWindow.update();
        //设置可以触摸
        mPopupWindow.setTouchable(true);
        //设置可以获取焦点
        mPopupWindow.setFocusable(true);
        view.setFocusableInTouchMode(true);
        string_items = (ListView) ViewFindUtils.find(view, R.id.string_items);
        string_items.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The order must match the indexes in switchVoiceWord, because a position and a tag are
        // used as the same number.
        items = new String[]{"今天天气", "明天天气", "询问讲故事", "自动讲故事", "询问唱歌", "自动唱歌", "询问讲笑话", "自动讲笑话","无"};
        KeyWordAdapter keyWordAdapter = new KeyWordAdapter(items, key_word.getTag());
        string_items.setAdapter(keyWordAdapter);
        // Selecting an item stores its position as the tag and, when editing, updates the match
        // state; the text is set later by the dismiss listener.
        string_items.setOnItemClickListener((parent, clickedView, position, id) -> {
            key_word.setTag(position);
            if (sceneBean != null) {
                // Compares the label with the saved keyword; the match state changes only when
                // both this and lanuchCondition hold.
                keyWord = items[position].equals(sceneBean.getVOICEKEY_WORD());
                if (lanuchCondition && keyWord) {
                    setVisibility(View.VISIBLE);
                    add_devices.setTag(1);
                    isMyApp = false;
                } else {
                    setVisibility(View.INVISIBLE);
                    add_devices.setTag(0);
                    isMyApp = true;
                }
            }
            dismissPopupWindow();
        });
        // Runs for every dismissal, including an outside touch, so the button text always reflects
        // the tag.
        mPopupWindow.setOnDismissListener(() -> {
            // Treats a missing tag as -1; the conditional yields an Object, which is cast to int.
            int tag = (int) (key_word.getTag() == null ? -1 : key_word.getTag());
            key_word.setText(tag != -1 ? items[tag] : "无");
            // Normalizes the tag, so the none label, reached from -1 or from position 8, ends up
            // stored as tag 8.
            switchVoiceWord(key_word.getText().toString().trim());
            WindowManager.LayoutParams wl1 = getWindow().getAttributes();
            wl1.alpha = 1f;
            getWindow().setAttributes(wl1);
        });
    }



    /**
     * 转换场景联动的语音广播词汇
     *
     * @param text 语音广播词汇
     */
    private void switchVoiceWord(String text) {
        // Maps a label to its index in items. Text that is not one of the nine labels leaves the
        // button unchanged.
        switch (text) {
            case "无":
                key_word.setText("无");
                key_word.setTag(8);
                break;
            case "今天天气":
                key_word.setText("今天天气");
                key_word.setTag(0);
                break;
            case "明天天气":
                key_word.setText("明天天气");
                key_word.setTag(1);
                break;
            case "询问讲故事":
                key_word.setText("询问讲故事");
                key_word.setTag(2);
                break;
            case "自动讲故事":
                key_word.setText("自动讲故事");
                key_word.setTag(3);
                break;
            case "询问唱歌":
                key_word.setText("询问唱歌");
                key_word.setTag(4);
                break;
            case "自动唱歌":
                key_word.setText("自动唱歌");
                key_word.setTag(5);
                break;
            case "询问讲笑话":
                key_word.setText("询问讲笑话");
                key_word.setTag(6);
                break;
            case "自动讲笑话":
                key_word.setText("自动讲笑话");
                key_word.setTag(7);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        Vibrator vibrator;
        String sceneName;
        switch (v.getId()) {
            case R.id.lanuch_scene:
                // When editing, the saved scene is passed so the condition screen can open with
                // its values.
                Intent intent = new Intent(this, ActivityLauncherConditionActivity.class);
                if (sceneBean != null)
                    intent.putExtra("MODIFY_NEW_SCENE", sceneBean);
                startActivity(intent);
                break;
            case R.id.scene_equipment:
                // Collects devices for both product ids 33 and 38; the equipment screen only opens
                // when one exists and the scene has been saved.
                List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().querySensorDevices(33);
                equipmentBeans.addAll(EquipmentDao.getInstance().querySensorDevices(38));
                if (equipmentBeans.size() != 0) {
                    Intent scene_equipment = new Intent(this, SceneEquipmentActivity.class);
                    if (sceneBean != null) {
                        scene_equipment.putExtra("MODIFY_NEW_SCENE", sceneBean);
                        startActivity(scene_equipment);
                    } else {
                        Commonutils.showToast(this, "请保存场景");
                    }
                } else {
                    Commonutils.showToast(this, "您家还没有对应的情景模式设备哦，请赶快购买吧");
                }
                break;
            case R.id.key_word:
                showPopupWindow();
                break;
            case R.id.save_scene:
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Vibrates once for 1000 ms with no delay; -1 means the pattern does not repeat.
                vibrator.vibrate(new long[]{0, 1000}, -1);
                sceneName = scene_name.getText().toString().trim();
                if (TextUtils.isEmpty(sceneName)) {
                    Commonutils.showToast(Smart360Application.instance, "场景名称输入不能为空");
                    return;
                } else if (!sceneName.matches("^[\\u4E00-\\u9FA5]+$")) {
                    Commonutils.showToast(Smart360Application.instance, "请输入中文");
                    return;
                }
                if (sceneBean != null) {
                    // When editing, null fields default to 0 or "" as they will be sent; an
                    // identical rebuild means nothing changed, and saving stops.
                    SceneBean bean = new SceneBean(sceneBean.getSCENE_ID(), sceneName, sceneTimeoff == null ? 0 : sceneTimeoff, sceneTime, key_word.getText().toString().trim().equals("无") ? 0 : 1, key_word.getText().toString().trim(), shortMac == null ? 0 : shortMac, condition == null ? 0 : condition, timeCondition == null ? "" : timeCondition);
                    if (bean.toString().equals(sceneBean.toString())) {
                        Commonutils.showToast(Smart360Application.instance, "您未做更改哦，亲！");
                        return;
                    }
                }
                SceneDao sceneBeanDao = SceneDao.getInstance();
                // This local lookup by name shadows the field; this.sceneBean is the scene being
                // edited.
                SceneBean sceneBean = sceneBeanDao.query(sceneName);
                if (sceneBean != null && this.sceneBean != null) {
                    // The name exists and a scene is being edited: it is modified using the found
                    // scene's id and name.
                    AddFunctionUtils.modifyNewSceneToo(sceneBean.getSCENE_ID(), sceneBean.getSCENE_NAME(), sceneTimeoff == null ? 0 : sceneTimeoff, sceneTime, key_word.getText().toString().trim().equals("无") ? 0 : 1, key_word.getText().toString().trim(), shortMac == null ? 0 : shortMac, condition == null ? 0 : condition, timeCondition == null ? "" : timeCondition);
                } else if (sceneBean == null) {
                    // No scene has this name, so a new one is added; this branch is also taken
                    // while editing when the name was changed.
                    AddFunctionUtils.addNewSceneToo(sceneName, sceneTimeoff == null ? 0 : sceneTimeoff, sceneTime, key_word.getText().toString().trim().equals("无") ? 0 : 1, key_word.getText().toString().trim(), shortMac == null ? 0 : shortMac, condition == null ? 0 : condition, timeCondition == null ? "" : timeCondition);
                } else if (sceneBean != null && this.sceneBean == null) {
                    // The name belongs to another scene and none is being edited.
                    Commonutils.showToast(Smart360Application.instance, "该场景名称已存在");
                }
                break;
            case R.id.add_devices:
                int equipmentCount = AddFunctionUtils.getEquipmentCount();
                if (equipmentCount == 0) {
                    Commonutils.showToast(Smart360Application.instance, "您还没有可添加的场景设备，请先到管理智慧家去配置哦");
                    return;
                } else {
                    // The icon becomes visible only after the AddSceneBeanOpration handler has set
                    // this.sceneBean, so the field is non-null here. The name is passed to the
                    // next screen through SPUtils.
                    SPUtils.put(Smart360Application.instance, "DELETE_EQUIPMENT_FROM_SCENE", this.sceneBean.getSCENE_NAME());
                    Commonutils.startActivity(this, AddNewDevicesSceneActivity.class);
                }
                break;
            case R.id.set_condition_first:
                v.setVisibility(View.GONE);
                // Stored so setVisi no longer shows the overlay on later focus changes.
                SPUtils.put(this, "SET_CONDITION_FIRST", true);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DeleteSceneBean deleteSceneBean) {
        if (sceneBean != null) {
            // Only a deletion of the scene being edited closes the screen; the isFinishing check
            // prevents a second finish call.
            if (sceneBean.getSCENE_ID().intValue() == deleteSceneBean.getSCENEID()) {
                Commonutils.showToast(Smart360Application.instance, "该场景已被删除，请您重新配置");
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    /**
     * Only afterTextChanged does work; these two exist to satisfy TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This toast fires on every edit while the text is longer than 5 characters.
        if (s.length() > 5) {
            Commonutils.showToast(Smart360Application.instance, "请输入最多5个汉字");
        }
        // When editing, typing the saved name back restores the saved state, and any other text
        // marks the scene as unsaved.
        if (sceneBean != null) {
            if (s.toString().equals(sceneBean.getSCENE_NAME())) {
                setVisibility(View.VISIBLE);
                add_devices.setTag(1);
                isMyApp = false;
            } else {
                setVisibility(View.INVISIBLE);
                add_devices.setTag(0);
                isMyApp = true;
            }
        }
    }
}
