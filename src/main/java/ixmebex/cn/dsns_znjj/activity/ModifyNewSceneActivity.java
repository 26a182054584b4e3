/*
 * Shows an existing scene, passed in the intent under "MODIFY_NEW_SCENE", and lets the user edit
 * its name, voice keyword, trigger condition and action device, then send the changes. The edit
 * state lives in fields (sceneTimeoff, sceneTime, condition, timeCondition, shortMac) that
 * initData seeds from the scene; EventBus handlers on the main thread later overwrite them. An
 * EquipmentDao event rereads the condition choice from SPUtils, an AddSceneBeanOpration reply
 * replaces the whole scene after a save, a SCENEJSONARRAYBean list updates the action label, and a
 * DeleteSceneBean closes the page. The Integer tag on add_devices serves as the unsaved-changes
 * flag: 1 lets back navigation leave at once, 0 asks first, and it is recomputed from the keyWord
 * and lanuchCondition booleans. Changes are detected by comparing the toString output of a freshly
 * built SceneBean with that of the current one.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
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
import ixmebex.cn.dsns_znjj.bean.IRCOMMANDBean;
import ixmebex.cn.dsns_znjj.bean.SCENEJSONARRAYBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.fragment.ShowOurSceneDevicesFragment;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改当前场景的界面
 */

public class ModifyNewSceneActivity extends BaseActivity
        implements View.OnClickListener, TextWatcher {

    /**
     * Its Integer tag (1 or 0) is the unsaved-changes flag read by both back handlers; a click
     * opens the device-adding screen.
     */
    ImageView add_devices;
    /**
     * Baseline for every change check, replaced wholesale when a matching save reply arrives; most
     * handlers dereference it without a null check, so they rely on the intent having carried a
     * scene.
     */
    SceneBean sceneBean;
    //编辑框
    private EditText scene_name;
    //语音口令
    private Button key_word;
    //条件
    private Button lanuch_scene;
    //配置场景设备
    private Button scene_equipment;
    //删除场景
    private ImageView delete_scene;
    //保存场景
    private Button save_scene;
    /**
     * Built lazily by getPopWindows on the first keyword click and then reused, so the list and
     * its listeners are set up only once.
     */
    private PopupWindow mPopupWindow;
    private ListView string_items;
    /**
     * Index in this array equals the tag switchVoiceWord gives key_word, e.g. "询问唱歌" at index 4
     * gets tag 4 and "无" at index 8 gets tag 8.
     */
    private String[] items;
    /**
     * keyWord is true while the chosen keyword equals the stored one, lanuchCondition while the
     * full condition snapshot matches; only both true set the add_devices tag to 1.
     */
    private boolean keyWord = true;
    private boolean lanuchCondition = true;
    /**
     * The old type 33/38 action captured in the save-into-existing-name dialog, re-added to the
     * merged scene by the worker thread in onMessage(AddSceneBeanOpration).
     */
    private SceneDevicesBean mSceneDevicesBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_new_scene);
        // Registered before any view work so posted events reach the handlers below; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initTitle("修 改 场 景");
        this.setVisibility(View.VISIBLE, onbackClickListener);
        // Without this extra only the views are set up, and initData and switchData are skipped.
        sceneBean = (SceneBean) getIntent().getSerializableExtra("MODIFY_NEW_SCENE");
        // Must run before initData and switchData because both write into the views it looks up.
        initView();
        if (sceneBean != null) {
            initData();
            switchData();
        }
    }

    /**
     * Runs on every focus change, so the first-time hint is rechecked each time the window regains
     * focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        setVisi();
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The hint overlay stays visible until its own click in onClick stores "SET_CONDITION_FIRST"
     * as true.
     */
    private void setVisi() {
        if (!SPUtils.getBoolean(this, "SET_CONDITION_FIRST")) {
            View set_condition_first = find(R.id.set_condition_first);
            set_condition_first.setVisibility(View.VISIBLE);
            set_condition_first.setOnClickListener(this);
        }
    }

    /**
     * A VOICE_ONOFF of null or any value other than 1 shows "无" with tag 8; a value of 1 with an
     * unknown keyword leaves the button as it was, because switchVoiceWord ignores unknown text.
     */
    private void switchData() {
        setTextLanu(sceneBean.getSCENE_TIMEONOFF());
        if (sceneBean.getVOICE_ONOFF() != null) {
            if (sceneBean.getVOICE_ONOFF() == 1) {
                switchVoiceWord(sceneBean.getVOICEKEY_WORD());
            } else {
                key_word.setText("无");
                key_word.setTag(8);
            }
        } else {
            key_word.setText("无");
            key_word.setTag(8);
        }
    }

    /**
     * Keeps the button text and tag in step with the items order, e.g. "自动讲笑话" gets tag 7; the
     * default branch changes neither.
     */
    private void switchVoiceWord(String text) {
        switch (text) {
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
            case "无":
                key_word.setText("无");
                key_word.setTag(8);
                break;
            default:
                break;
        }
    }

    /**
     * Besides the label, the code is stored under "SCENE_TIME_ON_OFF", the key
     * onMessage(EquipmentDao) reads, so displaying a scene resets the shared condition choice to
     * that scene's; codes other than 0, 1, 5, 6, 10 and 11 are stored but leave the text
     * unchanged.
     */
    @SuppressLint("SetTextI18n")
    private void setTextLanu(int position) {
        SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", position);
        switch (position) {
            case 0:
                lanuch_scene.setText("手动");
                break;
            case 1:
                lanuch_scene.setText("闹钟(时间)");
                break;
            case 5:
                lanuch_scene.setText("温度");
                break;
            case 6:
                lanuch_scene.setText("湿度");
                break;
            case 10:
                lanuch_scene.setText("门磁警报");
                break;
            case 11:
                lanuch_scene.setText("SOS警报");
                break;
            default:
                break;
        }
    }

    /**
     * 这里只展示
     */
    private void initData() {
        // Scene ids up to 4 are the default scenes that the delete handler refuses to remove;
        // their name is locked and the delete icon hidden, with INVISIBLE keeping its layout
        // space.
        if (sceneBean != null) {
            if (sceneBean.getSCENE_ID() <= 4) {
                scene_name.setEnabled(false);
                delete_scene.setVisibility(View.INVISIBLE);
            }
            scene_name.setText(sceneBean.getSCENE_NAME());
            // Seeding the edit fields from the scene makes an untouched save compare equal, so the
            // "no change" toast appears instead of a send.
            sceneTimeoff = sceneBean.getSCENE_TIMEONOFF();
            sceneTime = sceneBean.getSCENE_TIME();
            condition = sceneBean.getCONDITION();
            timeCondition = sceneBean.getTIME_CONDITION();
            shortMac = sceneBean.getEQUIPMENT_SHORT_MAC();
        }
        // The fragment lists the scene's devices; it is added once here and replaced, not added
        // again, on each save reply.
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 开启一个Fragment事务
        transaction.add(R.id.show_our_scene_devices, new ShowOurSceneDevicesFragment(sceneBean));
        transaction.commit();
        setText();
    }

    /**
     * Shows the first device of this scene whose equipment type is 33 or 38 and then stops; with
     * no such device the scene_equipment text stays unchanged.
     */
    private void setText() {
        List<SceneDevicesBean> sceneDevicesBeans = SceneDevicesDao.getInstance()
                .query(sceneBean.getSCENE_ID());
        if (sceneDevicesBeans == null || sceneDevicesBeans.size() == 0) {
            return;
        }
        for (SceneDevicesBean sceneDevicesBean : sceneDevicesBeans) {
            EquipmentBean equipmentBean = EquipmentDao.getInstance()
                    .query(sceneDevicesBean.getEQUIPMENT_SHORT_MAC());
            if (equipmentBean != null) {
                if (equipmentBean.getEQUIPMENT_TYPE() == 33
                        || equipmentBean.getEQUIPMENT_TYPE() == 38) {
                    setSceneEquipentText(equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            sceneDevicesBean.getEQUIPMENT_CMD());
                    int equipmentShortMac = equipmentBean.getEQUIPMENT_SHORT_MAC();
                    int sceneId = sceneBean.getSCENE_ID();
                    return;
                }
            }
        }
    }

    /**
     * Only the first element is used; a null or empty list shows "无".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(List<SCENEJSONARRAYBean> scenejsonarray) {
        if (scenejsonarray == null || scenejsonarray.size() == 0) {
            scene_equipment.setText("无");
        } else {
            Integer equipmentShortMac = scenejsonarray.get(0).getMAC();
            Integer equipmentCmd = scenejsonarray.get(0).getCOMMAND();
            setSceneEquipentText(equipmentShortMac, equipmentCmd);
        }
    }


    /**
     * Equipment names are stored comma-separated and the command picks a part. With two parts,
     * 0x30 picks the first and anything else the second; with three, 0x30 picks the first, 0x0C
     * the second and anything else the third. E.g. name "A,B,C" with command 0x0C gives "<room>
     * B". A missing equipment or room, or another number of parts, leaves the text unchanged.
     */
    @SuppressLint("SetTextI18n")
    private void setSceneEquipentText(Integer equipmentShortMac, Integer equipmentCmd) {
        EquipmentBean equipmentBean = EquipmentDao.getInstance().query(equipmentShortMac);
        if (equipmentBean != null) {
            RoomBean roomBean = RoomDao.getInstance().query(equipmentBean.getROOM_ID());
            if (roomBean != null) {
                String[] equipmentName = equipmentBean.getEQUIPMENT_NAME().split(",");
                if (equipmentName.length == 2) {
                    scene_equipment.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()) + " " +
                            (equipmentCmd == 0x30 ? equipmentName[0] : equipmentName[1]));
                } else if (equipmentName.length == 3) {
                    scene_equipment.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()) + " " +
                            (equipmentCmd == 0x30 ? equipmentName[0] : (equipmentCmd == 0x0C ? equipmentName[1] : equipmentName[2])));
                }
            }
        }
    }

    /**
     * 添加或者删除或者修改场景通知更新界面
     */
    @SuppressLint({"NewApi", "SetTextI18n"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AddSceneBeanOpration addSceneBeanOpration) {
        // Only PID 35 is handled. A reply matches by scene id or by the name now typed; the second
        // case covers a save merged into an existing scene, whose reply carries the other scene's
        // id.
        int pid = addSceneBeanOpration.getPID();
        if (pid == 35
                && (Objects.equals(sceneBean.getSCENE_ID(), addSceneBeanOpration.getSCENEID())
                || scene_name.getText().toString().trim().equals(addSceneBeanOpration.getSCENENAME()))) {
            // A successful save clears pending changes, so both flags and the add_devices tag
            // return to their "nothing unsaved" state.
            scene_name.setText("" + addSceneBeanOpration.getSCENENAME());
            lanuchCondition = true;
            keyWord = true;
            add_devices.setTag(1);
            // The local database id is kept, but every other field comes from the reply, so after
            // a merge this page works on the existing scene's id from here on.
            sceneBean = new SceneBean(sceneBean.getId(), addSceneBeanOpration.getSCENEID(), addSceneBeanOpration
                    .getSCENENAME(), addSceneBeanOpration
                    .getSCENETIMEONOFF(), addSceneBeanOpration.getSCENETIME(),
                    addSceneBeanOpration.getVOICE_ONOFF(), addSceneBeanOpration
                    .getVOICEKEY_WORD(), addSceneBeanOpration
                    .getEQUIPMENT_SHORT_MAC(), addSceneBeanOpration.getCONDITION(), addSceneBeanOpration
                    .getTIME_CONDITION());
            // The same default-scene lock as in initData, since the reply may switch the page to a
            // scene with id up to 4.
            if (sceneBean.getSCENE_ID() <= 4) {
                scene_name.setEnabled(false);
                delete_scene.setVisibility(View.INVISIBLE);
            }
            FragmentManager fragmentManager = this.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 开启一个Fragment事务
            transaction.replace(R.id.show_our_scene_devices, new ShowOurSceneDevicesFragment(sceneBean));
            transaction.commit();
            setText();
            // A non-empty keyword goes through switchVoiceWord so the tag matches the text for the
            // popup highlight.
            String voicekeyWord = addSceneBeanOpration.getVOICEKEY_WORD();
            if (TextUtils.isEmpty(voicekeyWord)) {
                key_word.setText("无");
            } else {
                key_word.setText(voicekeyWord);
                switchVoiceWord(voicekeyWord);
            }
            // Copying the condition fields from the reply makes the next change check start from
            // the saved state; setTextLanu also rewrites "SCENE_TIME_ON_OFF".
            sceneTimeoff = addSceneBeanOpration.getSCENETIMEONOFF();
            setTextLanu(sceneTimeoff);
            sceneTime = addSceneBeanOpration.getSCENETIME();
            timeCondition = addSceneBeanOpration.getTIME_CONDITION();
            shortMac = addSceneBeanOpration.getEQUIPMENT_SHORT_MAC();
            condition = addSceneBeanOpration.getCONDITION();
            //发送开始下发
            if (isSend) {
                new Thread() {
                    @Override
                    public void run() {
                        isSend = false;
                        SceneDevicesBean sceneDevicesBean = SceneDevicesDao.getInstance()
                                .querySceneType(sceneBean.getSCENE_ID(), 33, 38);
                        if (sceneDevicesBean != null) {
                            JsonUtils.getInstance().deleteDeviceToScene(sceneBean.getSCENE_ID(),
                                    sceneBean.getSCENE_NAME(), sceneDevicesBean.getEQUIPMENT_SHORT_MAC(),
                                    null, sceneDevicesBean.getIRID());//删除旧状态
                            // The 500 ms pause spaces the delete command from the add command that
                            // follows.
                            SystemClock.sleep(500);
                        }
                        if (mSceneDevicesBean != null) {
                            List<SCENEJSONARRAYBean> scenejsonarrayBeans = new ArrayList<SCENEJSONARRAYBean>();
                            SCENEJSONARRAYBean sceneBeans = AddFunctionUtils.getSceneJsonArrayBeans(
                                    mSceneDevicesBean.getEQUIPMENT_SHORT_MAC(), mSceneDevicesBean.getEQUIPMENT_CMD(),
                                    mSceneDevicesBean.getIRID(), mSceneDevicesBean.getEQUIPMENT_TYPE(),
                                    new IRCOMMANDBean(0, "", "", ""));
                            scenejsonarrayBeans.add(sceneBeans);

                            // Wraps the single captured action in a list because
                            // addTooMuchSceneDevices takes a list of actions.
                            AddFunctionUtils.addTooMuchSceneDevices(sceneBean.getSCENE_ID(), sceneBean.getSCENE_NAME(),
                                    scenejsonarrayBeans);//添加新状态
                        }
                    }

                }.start();
            }
            // Cleared at once on the main thread so a later matching reply does not repeat the
            // transfer.
            isSend = false;
        }
    }

    /**
     * 添加或者删除或者修改场景的条件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMessage(EquipmentDao equipmentDao) {
        int scene_time_on_off = SPUtils.getInt(Smart360Application.instance, "SCENE_TIME_ON_OFF");
        // Codes 0, 1, 5, 6, 10 and 11 have their own branches; any other value falls to default,
        // which matches the manual case 0.
        switch (scene_time_on_off) {
            case 0:
                lanuch_scene.setText("手动");
                condition = 0;
                shortMac = 0;
                sceneTimeoff = 0;
                sceneTime = sceneBean.getSCENE_TIME();
                timeCondition = sceneBean.getTIME_CONDITION();
                break;
            case 1:
                // The alarm time is read from "ADD_NEW_SCENE_TIME"; sceneTimeoff is read back from
                // the same key, so it equals 1 here.
                lanuch_scene.setText("闹钟(时间)");
                sceneTime = SPUtils.getString(Smart360Application.instance, "ADD_NEW_SCENE_TIME");
                sceneTimeoff = SPUtils.getInt(Smart360Application.instance, "SCENE_TIME_ON_OFF");
                timeCondition = sceneBean.getTIME_CONDITION();
                condition = 1;
                shortMac = 0;
                break;
            case 5:
                lanuch_scene.setText("温度");
                timeCondition = SPUtils.getString(Smart360Application.instance, "TIME_CONDITION");
                // Both thresholds are stored as strings, parsed, and only their low bytes are
                // combined by twoBytesToint into one condition int, e.g. 300 becomes byte 44.
                small =
                        Integer.valueOf(SPUtils.getString(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE"));
                large =
                        Integer.valueOf(SPUtils.getString(Smart360Application.instance, "HUMIDILITYIITIISENSOR_TWO"));
                shortMac =
                        SPUtils.getInt(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION");
                condition = AddFunctionUtils.twoBytesToint(small.byteValue(), large.byteValue());
                sceneTimeoff = 5;
                sceneTime = sceneBean.getSCENE_TIME();
                break;
            case 6:
                // Same steps as the temperature branch; only the label and the sceneTimeoff code 6
                // differ.
                lanuch_scene.setText("湿度");
                timeCondition = SPUtils.getString(Smart360Application.instance, "TIME_CONDITION");
                small =
                        Integer.valueOf(SPUtils.getString(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE"));
                large =
                        Integer.valueOf(SPUtils.getString(Smart360Application.instance, "HUMIDILITYIITIISENSOR_TWO"));
                shortMac =
                        SPUtils.getInt(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION");
                condition = AddFunctionUtils.twoBytesToint(small.byteValue(), large.byteValue());
                sceneTimeoff = 6;
                sceneTime = sceneBean.getSCENE_TIME();
                break;
            case 10:
                lanuch_scene.setText("门磁警报");
                timeCondition = SPUtils.getString(Smart360Application.instance, "TIME_CONDITION");
                // The door-sensor branch uses the first threshold value as the condition
                // unchanged, with no byte packing.
                condition =
                        Integer.valueOf(SPUtils.getString(Smart360Application.instance, "HUMIDILITYIITIISENSOR_ONE"));
                shortMac =
                        SPUtils.getInt(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION");
                sceneTimeoff = 10;
                sceneTime = sceneBean.getSCENE_TIME();
                break;
            case 11:
                lanuch_scene.setText("SOS警报");
                timeCondition = SPUtils.getString(Smart360Application.instance, "TIME_CONDITION");
                shortMac =
                        SPUtils.getInt(Smart360Application.instance, "EQUIPMENT_SHORT_MAC_CONDITION");
                sceneTimeoff = 11;
                // The SOS branch uses a fixed condition of 1 and reads only the sensor address and
                // time window.
                condition = 1;
                sceneTime = sceneBean.getSCENE_TIME();
                break;
            default:
                lanuch_scene.setText("手动");
                condition = 0;
                shortMac = 0;
                sceneTimeoff = 0;
                sceneTime = sceneBean.getSCENE_TIME();
                timeCondition = sceneBean.getTIME_CONDITION();
                break;
        }
        // The candidate uses the typed name and keyword text, with "无" mapped to VOICE_ONOFF 0 and
        // anything else to 1.
        String sceneName = scene_name.getText().toString().trim();
        SceneBean tempSceneBean =
                new SceneBean(sceneBean.getId(),
                        sceneBean.getSCENE_ID(), sceneName, sceneTimeoff,
                        sceneTime,
                        key_word.getText().toString().trim().equals("无") ? 0 : 1,
                        key_word.getText().toString().trim(),
                        shortMac, condition, timeCondition);
        // Because the whole toString is compared, a changed name also makes lanuchCondition false
        // here, even though typing alone never touches the flag.
        lanuchCondition = sceneBean.toString().equals(tempSceneBean.toString());
        if (lanuchCondition && keyWord) {
            add_devices.setTag(1);
        } else {
            add_devices.setTag(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops further events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up every view and attaches the listeners; the delete icon is the title bar's right
     * image, so it is fetched after initRightIv sets it up.
     */
    private void initView() {
        initRightIv(View.VISIBLE, getResources()
                .getDrawable(R.drawable.delete_black_number_selector), ondeleteClickListener);
        delete_scene = (ImageView) this.find(R.id.base_title_right_iv);
        scene_equipment = (Button) this.find(R.id.scene_equipment);
        scene_equipment.setOnClickListener(this);
        scene_name = (EditText) this.find(R.id.scene_name);
        lanuch_scene = (Button) this.find(R.id.lanuch_scene);
        key_word = (Button) this.find(R.id.key_word);
        save_scene = (Button) this.find(R.id.save_scene);
        lanuch_scene.setOnClickListener(this);
        key_word.setOnClickListener(this);
        save_scene.setOnClickListener(this);
        scene_name.addTextChangedListener(this);
        add_devices = (ImageView) this.find(R.id.add_devices);
        add_devices.setOnClickListener(this);
        /**
         * add_devices的tag为1表示没有未保存的更改，退出时不弹窗；刚进入页面时初始化为1。
         */
        add_devices.setTag(1);
    }

    /**
     * 标题栏返回按钮
     */

    View.OnClickListener onbackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tag 0 means unsaved changes; finish runs only if the user confirms the dialog.
            if ((Integer) add_devices.getTag() == 0) {//检测修改场景退出是否有相应变化
                AddFunctionUtils.getAlertDialog(ModifyNewSceneActivity.this, () -> {
                    finish();
                }, "您配置的场景还未保存哦,是否退出");
            } else {
                finish();
            }
        }
    };

    /**
     * 默认场景不能被删除。
     */
    View.OnClickListener ondeleteClickListener = new View.OnClickListener() {
        // Scene ids up to 4 are refused with a toast; other scenes need confirmation in a dialog
        // that cannot be cancelled by touching outside.
        @Override
        public void onClick(View v) {
            if (sceneBean.getSCENE_ID() <= 4) {
                Commonutils.showToast(Smart360Application.instance, "默认场景不能删除");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ModifyNewSceneActivity.this);
                builder.setTitle("是否删除场景");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    // The page closes before the delete is sent and does not wait for a reply; the
                    // DeleteSceneBean handler then skips its finish because isFinishing is true.
                    finish();
                    JsonUtils.getInstance().deleteScene(sceneBean.getSCENE_ID());

                });
                builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                builder.setCancelable(false);
                builder.show();
            }
        }
    };

    /**
     * These defaults apply only when no scene was passed; initData overwrites sceneTime and
     * timeCondition from the scene.
     */
    private String sceneTime = "12:00:00";
    /**
     * These Integer fields stay null until seeded; the save path maps null to 0, and a null
     * timeCondition to "".
     */
    private Integer sceneTimeoff;
    private Integer condition;
    private String timeCondition = "0_12:00:00_12:00:00";
    private Integer small;
    private Integer large;
    private Integer shortMac;
    /**
     * Set only by the merge confirmation and consumed by the next matching save reply.
     */
    private boolean isSend=false;

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {

        // Dispatches the clicks of the condition, action, keyword, save and add-device controls
        // and of the first-time hint overlay.
        switch (v.getId()) {
            case R.id.lanuch_scene:
                //条件设置跳转（设置场景的触发条件）
                Intent intent = new Intent(ModifyNewSceneActivity.this, ActivityLauncherConditionActivity.class);
                // The scene is passed so the condition screen can start from it; this activity
                // reads condition values back from SPUtils in onMessage(EquipmentDao).
                intent.putExtra("MODIFY_NEW_SCENE", sceneBean);
                startActivity(intent);
                break;

            case R.id.scene_equipment:
                //场景设备配置（设置场景的动作），并且更新当前的场景的东西。
                List<EquipmentBean> equipmentBeans = new ArrayList<>();
                // Opens the action screen only when at least one device of type 33 or 38 exists;
                // otherwise a toast is shown.
                List<EquipmentBean> equipmentBeans_TYPE_SCENE_SLEEP = EquipmentDao
                        .getInstance().querySensorDevices(33);
                List<EquipmentBean> equipmentBeanList_TYPE_THREE_WAY_SCENE = EquipmentDao
                        .getInstance().querySensorDevices(38);
                equipmentBeans.addAll(equipmentBeans_TYPE_SCENE_SLEEP);
                equipmentBeans.addAll(equipmentBeanList_TYPE_THREE_WAY_SCENE);
                if (equipmentBeans.size() != 0) {
                    //场景模式
                    Intent intent1 = new Intent(ModifyNewSceneActivity.this, SceneEquipmentActivity.class);
                    intent1.putExtra("MODIFY_NEW_SCENE", sceneBean);
                    startActivity(intent1);
                } else {
                    //没有情景模式设备
                    Commonutils.showToast(ModifyNewSceneActivity.this,
                            "您家还没有对应的情景模式设备哦，请赶快购买吧");
                }

                break;

            case R.id.key_word:
                showPopupWindow();
                break;

            case R.id.save_scene:
                // The pattern {0, 1000} means no delay and one 1000 ms buzz, with -1 for no
                // repeat; it fires before validation, so a rejected save still vibrates.
                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                //震动一秒
                long[] m = {0, 1000};
                vibrator.vibrate(m, -1);
                String sceneName = scene_name.getText().toString().trim();
                if (TextUtils.isEmpty(sceneName)) {
                    Commonutils.showToast(Smart360Application.instance, "场景名称输入不能为空");
                    return;
                }
                // Only characters in U+4E00–U+9FA5 pass, so "客厅1" or a name with a space is
                // rejected; the five-character limit is only warned about while typing.
                if (!sceneName.matches("^[\\u4E00-\\u9FA5]+$")) {
                    Commonutils.showToast(Smart360Application.instance, "请输入中文");
                    return;
                }
                // The same null-to-default mapping as the send calls, so the comparison matches
                // exactly what would be sent.
                SceneBean tempSceneBean =
                        new SceneBean(sceneBean.getId(),
                                sceneBean.getSCENE_ID(), sceneName,
                                sceneTimeoff == null ? 0 : sceneTimeoff, sceneTime,
                                key_word.getText().toString().trim().equals("无") ? 0 : 1,
                                key_word.getText().toString().trim(),
                                shortMac == null ? 0 : shortMac, condition == null ? 0 : condition, timeCondition == null ? "" : timeCondition);
                //都未做更改 toast
                if (tempSceneBean.toString().equals(sceneBean.toString())) {
                    // Nothing is sent when every field, name and keyword included, equals the
                    // current scene.
                    Commonutils.showToast(Smart360Application.instance, "您未做更改哦，亲！");
                    return;
                }
                SceneDao sceneBeanDao = SceneDao.getInstance();
                //检测当前场景名称是否出现且不与当前id相同
                SceneBean existSceneBean = sceneBeanDao.query(sceneName);
                if (existSceneBean != null && !Objects.equals(existSceneBean.getSCENE_ID(), sceneBean.getSCENE_ID())) {
                    // On confirmation the type 33/38 action of this scene is captured and deleted,
                    // then after 500 ms the edits are sent under the existing scene's id and name;
                    // the captured action is re-added when the reply arrives. The sleep blocks
                    // whatever thread runs this callback.
                    AddFunctionUtils.getAlertDialog(ModifyNewSceneActivity.this, () -> {
                        isSend = true;
                        mSceneDevicesBean =
                                SceneDevicesDao.getInstance().querySceneType(
                                        sceneBean.getSCENE_ID(), 33, 38);//获取旧状态
                        if (mSceneDevicesBean != null) {
                            JsonUtils.getInstance().deleteDeviceToScene(sceneBean
                                    .getSCENE_ID(), sceneBean.getSCENE_NAME(), mSceneDevicesBean
                                    .getEQUIPMENT_SHORT_MAC(), null, mSceneDevicesBean
                                    .getIRID());//删除旧状态
                            SystemClock.sleep(500);
                        }
                        //添加的设备在添加后的设备通知回调的位置继续添加
                        AddFunctionUtils.modifyNewSceneToo(existSceneBean.getSCENE_ID(), existSceneBean.getSCENE_NAME(),
                                sceneTimeoff == null ? 0 : sceneTimeoff, sceneTime,
                                key_word.getText().toString().trim().equals("无") ? 0 : 1,
                                key_word.getText().toString().trim(),
                                shortMac == null ? 0 : shortMac, condition == null ? 0 : condition, timeCondition == null ? "" : timeCondition);
                    }, "该场景已存在,是否更新该场景");
                    return;
                }

                // The normal path sends this scene's id with the typed name; the views refresh
                // only when the AddSceneBeanOpration reply arrives.
                AddFunctionUtils.modifyNewSceneToo(sceneBean.getSCENE_ID(), sceneName,
                        sceneTimeoff == null ? 0 : sceneTimeoff, sceneTime,
                        key_word.getText().toString().trim().equals("无") ? 0 : 1,
                        key_word.getText().toString().trim(),
                        shortMac == null ? 0 : shortMac, condition == null ? 0 : condition, timeCondition == null ? "" : timeCondition);
                break;

            case R.id.add_devices:
                // With no devices to add a toast is shown; otherwise this scene's name is stored
                // under "DELETE_EQUIPMENT_FROM_SCENE" before AddNewDevicesSceneActivity starts.
                int equipmentCount = AddFunctionUtils.getEquipmentCount();
                if (equipmentCount == 0) {
                    Commonutils.showToast(Smart360Application.instance,
                            "您还没有可添加的场景设备，请先到管理智慧家去配置哦");
                } else {
                    SPUtils.put(Smart360Application.instance,
                            "DELETE_EQUIPMENT_FROM_SCENE", sceneBean.getSCENE_NAME());
                    Commonutils.startActivity(ModifyNewSceneActivity.this,
                            AddNewDevicesSceneActivity.class);
                }
                break;

            case R.id.set_condition_first:
                // Hiding the overlay and storing the flag keeps setVisi from showing it again on
                // later focus changes.
                v.setVisibility(View.GONE);
                SPUtils.put(ModifyNewSceneActivity.this, "SET_CONDITION_FIRST", true);
                break;
            default:
                break;
        }
    }

    /**
     * 场景删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DeleteSceneBean deleteSceneBean) {
        // Closes only when the deleted id is this scene's and the page is not already finishing,
        // which avoids a second finish after this page's own delete.
        if (sceneBean != null && sceneBean.getSCENE_ID() == deleteSceneBean
                .getSCENEID() && !isFinishing()) {
            finish();
        }
    }

    /**
     * 获取PopupWindow实例
     */
    @SuppressLint("InflateParams")
    private void getPopWindows() {
        // Inflated with no parent because the popup window becomes its container.
        View contentView =
                LayoutInflater.from(this).inflate(R.layout.pop_windows_layout_item, null);

        mPopupWindow =
                new PopupWindow(contentView, (int) getResources().getDimension(R.dimen.key_box_dialog_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.dialog_normal);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        string_items = (ListView) ViewFindUtils.find(contentView, R.id.string_items);
        string_items.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The order must match the tags in switchVoiceWord, because the clicked position is stored
        // as the tag and used to index this array.
        items = new String[]{"今天天气", "明天天气", "询问讲故事", "自动讲故事",
                "询问唱歌", "自动唱歌", "询问讲笑话", "自动讲笑话", "无"};
        // The adapter receives the current tag so the selected keyword can be marked when the list
        // first shows.
        string_items.setAdapter(new KeyWordAdapter(items, key_word.getTag()));

        string_items.setOnItemClickListener((parent, view, position, id) -> {
            // Only the tag changes here; the button text is updated by the dismiss listener once
            // the popup closes.
            key_word.setTag(position);

            // keyWord becomes true only when the pick equals the stored keyword, e.g. choosing "无"
            // for a scene stored with "无".
            keyWord = items[position].equals(sceneBean.getVOICEKEY_WORD());
            if (lanuchCondition && keyWord) {
                add_devices.setTag(1);
            } else {
                add_devices.setTag(0);
            }

            dismissPopupWindow();
        });
        mPopupWindow.setOnDismissListener(() -> {
            // A null tag becomes -1 and shows "无"; the window alpha of 0.8 set in showPopupWindow
            // is restored to 1.0 here, so every close path undims the screen.
            Integer tag = (Integer) (key_word.getTag() == null ? -1 : key_word.getTag());
            key_word.setText(tag != -1 ? items[tag] : "无");
            switchVoiceWord(key_word.getText().toString().trim());
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.alpha = 1.0f;
            getWindow().setAttributes(wl);
        });
    }

    @Override
    public void onBackPressed() {
        //物理返回键：有未保存的更改时弹窗确认
        if ((Integer) add_devices.getTag() == 0) {
            // Same unsaved-changes check as the title bar back button, so both exits behave alike.
            AddFunctionUtils.getAlertDialog(ModifyNewSceneActivity.this,
                    () -> finish(), "您配置的场景还未保存哦,是否退出");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 隐藏PopupWindow
     */
    private void dismissPopupWindow() {
        // The checks make calls before the popup exists, or after it has closed, do nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 显示PopupWindow
     */
    private void showPopupWindow() {
        // A second click while the popup shows closes it instead of opening it again.
        if (mPopupWindow == null) {
            // 初始化PopupWindow
            getPopWindows();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            //设置背景颜色变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.8f;
            getWindow().setAttributes(lp);
            // Aligns the popup's right edge with the button's, e.g. a 300 px button and a 200 px
            // popup give an offset of 100.
            int xoff = key_word.getWidth() - mPopupWindow.getWidth();
            mPopupWindow.showAsDropDown(this.findViewById(R.id.key_word), xoff, 0); // 显示在v的正下方
            // The tag may have changed through a save reply since the adapter was built, so it is
            // refreshed before each display.
            if (string_items != null && string_items.getAdapter() != null) {
                KeyWordAdapter keyWordAdapter = (KeyWordAdapter) string_items.getAdapter();
                keyWordAdapter.setTag((Integer) key_word.getTag());
                keyWordAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This only warns above five characters and leaves the text and the unsaved-changes flag
        // unchanged.
        if (s.length() > 5) {
            Commonutils.showToast(Smart360Application.instance, "请输入最多5个汉字");
        }
    }

}
