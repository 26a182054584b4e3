/*
 * Lets the user set up a scene trigger from one sensor and saves it to shared preferences before
 * closing the host activity. The sensor is a door contact, an alarm button or a
 * temperature/humidity sensor. onCreateView binds the views and listeners, loads the device either
 * from a JSON preference or from the inherited bean, and then restores any existing scene's values
 * into the views. The device type code in equipment_type picks the labels, the title and the save
 * path. At save time the two numeric labels and the two time labels are read and written under
 * fixed preference keys, together with a position and an on/off code (temperature 1/5, humidity
 * 2/6, alarm 3/11, door 4/10); initSensor maps these codes back when a scene is reopened.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

import java.util.Objects;

/**
 * Uses fields it does not declare, so they come from SceneConditionFragment: mSceneBean is the
 * scene being edited and is checked for null before use, alongside mEquipmentBean, mRoomBean and
 * mActivityLauncherConditionActivity, whose initTitle, find and finish calls drive the host
 * screen.
 */
public class HmTmConditionFragment extends SceneConditionFragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
    private View view;
    private ToggleButton toggle;
    private TextView right_time;
    private TextView left_time;
    private CheckBox right;
    private CheckBox left;
    private TextView equipment_name;
    private ImageView icon;
    private TextView tm_hm_int;
    private ImageView add_tm_hm;
    private ImageView minus_tm_hm;
    private TextView tm_hm_int_;
    private ImageView add_tm_hm_;
    private ImageView minus_tm_hm_;
    /**
     * Device type code taken from the equipment bean in initData; the branches here handle 0x31
     * (door, per the Chinese comments), 0x33 (temperature/humidity) and 0x34 (alarm).
     */
    private Integer equipment_type;
    /**
     * The temperature and humidity modes share the two numeric labels, so the pair for the mode
     * not on screen is parked in these fields; the defaults show until setHmText saves displayed
     * values or setCondition overwrites the labels.
     */
    private String minHm="40";
    private String maxHm="60";
    private String minTm="10";
    private String maxTm="25";
    /**
     * Together with i, this decides whether setHmText copies the labels into the fields of the
     * mode being left; see setHmText for the call sequence.
     */
    private boolean firstEnter=false;
    private int i=0;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView binds the views and listeners the other two use, and initSensor
        // runs last so a saved scene's values replace the defaults shown by initData.
        view = inflater.inflate(R.layout.hm_tm_condition_fragment, null);
        initView();
        initData();
        initSensor();
        return view;
    }

    private void initSensor() {
        // Ensures one option is selected; for type 0x33 a real change fires onCheckedChanged and
        // shows the temperature pair.
        if(!left.isChecked()){
            right.setChecked(true);
        }

        if(mSceneBean != null && mSceneBean.getSCENE_TIMEONOFF()!=null){
            int timeonoff = mSceneBean.getSCENE_TIMEONOFF();
            // The cases mirror the codes written at save time: 5 temperature, 6 humidity, 11
            // alarm, 10 door.
            switch (timeonoff){
                case 5:
                case 6:
                    setCondition(true);
                    break;
                case 11:
                    setCondition(false);
                    break;
                case 10:
                    String timeCondition = mSceneBean.getTIME_CONDITION();
                    // TIME_CONDITION is "flag_start_end" as built in onClick; for example
                    // "1_08:00_18:00" turns the toggle on and fills 08:00 and 18:00.
                    String[] digest2 = timeCondition.split("_");
                    int toggleFlag = Integer.valueOf(digest2[0]).intValue();
                    if(toggleFlag == 1){
                        toggle.setToggleOn();
                    }
                    left_time.setText(digest2[1]);
                    right_time.setText(digest2[2]);
                    Integer condition = mSceneBean.getCONDITION();
                    if(condition != null){
                        // A stored CONDITION of 1 means the left option was chosen when the door
                        // condition was saved.
                        if(condition==1){
                            left.setChecked(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setCondition(boolean tm_or_hm) {
        // Copies the scene's time window and device MAC into preferences right away, so those keys
        // already hold the scene's values while the screen is open.
        String timeCondition = mSceneBean.getTIME_CONDITION();
        SPUtils.put(Smart360Application.instance,"TIME_CONDITION",timeCondition);
        String[] digest2 = timeCondition.split("_");
        int toggleFlag = Integer.valueOf(digest2[0]).intValue();
        if(toggleFlag == 1){
            toggle.setToggleOn();
        }
        left_time.setText(digest2[1]);
        right_time.setText(digest2[2]);
        SPUtils.put(Smart360Application.instance,"EQUIPMENT_SHORT_MAC_CONDITION",mEquipmentBean.getEQUIPMENT_SHORT_MAC());
        if(tm_or_hm){
            // The two thresholds are packed in CONDITION; intToBytes extracts parts 2 and 3, and
            // because each is a signed byte the text can be negative, within the -16 lower limit
            // used for temperature.
            int condition = mSceneBean.getCONDITION();
            byte byteH = AddFunctionUtils.intToBytes(condition,2);
            byte byteL = AddFunctionUtils.intToBytes(condition,3);
            tm_hm_int.setText(byteH+"");
            tm_hm_int_.setText(byteL+"");
            // The labels are also stored under the same keys saveHmTh writes, so the preferences
            // match what is shown.
            SPUtils.put(Smart360Application.instance,"HUMIDILITYIITIISENSOR_ONE",tm_hm_int.getText().toString());
            SPUtils.put(Smart360Application.instance,"HUMIDILITYIITIISENSOR_TWO",tm_hm_int_.getText().toString());
        }
    }

    private void initData() {
        setHmText(false);
        // A device JSON in this preference takes precedence over the inherited mEquipmentBean and
        // replaces it.
        String equipment = SPUtils.getString(Smart360Application.instance,"SCENE_CONDITION_EQUIPMENT");
        if(mEquipmentBean != null && TextUtils.isEmpty(equipment)){
            equipment_type = mEquipmentBean.getEQUIPMENT_TYPE();
            switchType(equipment_type);
            // The label is "room device" when a room is known, otherwise just the device name.
            equipment_name.setText(mRoomBean==null?mEquipmentBean.getDevicesName():AddFunctionUtils.getRoomName(mRoomBean.getROOM_NAME())+" "+mEquipmentBean.getDevicesName());
        }else if(!TextUtils.isEmpty(equipment)){
            mEquipmentBean = new Gson().fromJson(equipment,EquipmentBean.class);
            equipment_type = mEquipmentBean.getEQUIPMENT_TYPE();
            switchType(equipment_type);
            // The room is looked up by the bean's ROOM_ID; a null result falls back to the bare
            // device name.
            RoomBean query = RoomDao.getInstance().query(mEquipmentBean.getROOM_ID().intValue());
            equipment_name.setText(query==null?mEquipmentBean.getDevicesName():AddFunctionUtils.getRoomName(query.getROOM_NAME())+" "+mEquipmentBean.getDevicesName());
        }
    }

    private void switchType(int equipment_type) {
        if(equipment_type== 0x31){//磁门磁
            left.setText("开门");
            right.setText("关门");
            icon.setImageResource(R.drawable.mag_net);
            mActivityLauncherConditionActivity.initTitle("启 动 门 磁 设 置");

            if(mSceneBean!=null){
                Integer condition = mSceneBean.getCONDITION();
                // Restores the saved choice: 0 selects the right option, 1 the left; any other
                // value leaves the selection to initSensor.
                if(condition !=null && condition ==0){
                    right.setChecked(true);
                }else if(condition !=null && condition ==1){
                    left.setChecked(true);
                }
            }
        }else if(equipment_type== 0x34){//sos
            mActivityLauncherConditionActivity.initTitle("启 动 报 警 设 置");
            // The alarm type has no option to choose, so both checkboxes are hidden.
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);
            icon.setImageResource(R.drawable.sos_condition);
        }else if(equipment_type== 0x33){//温湿度
            ViewFindUtils.find(view,R.id.min_int).setVisibility(View.VISIBLE);
            ViewFindUtils.find(view,R.id.max_int).setVisibility(View.VISIBLE);
            // Tags mark each button as increment (1) or decrement (0) for
            // AddFunctionUtils.setText.
            add_tm_hm.setTag(1);
            add_tm_hm_.setTag(1);
            minus_tm_hm.setTag(0);
            minus_tm_hm_.setTag(0);
            //输入框的值
            if(mSceneBean != null){
                Integer scene_timeonoff = mSceneBean.getSCENE_TIMEONOFF();
                System.out.println(scene_timeonoff);
                if(scene_timeonoff!=null){
                    // This test is the same as scene_timeonoff != 6, so every code except 6 sets
                    // up temperature mode.
                    if(scene_timeonoff==5||(scene_timeonoff!=5&&scene_timeonoff!=6)){
                        mActivityLauncherConditionActivity.initTitle("启 动 温 度 设 置");
                        // Temperature mode uses the limit pair 46 and -16, the same values
                        // setHmText(false) puts in the static limits.
                        AddFunctionUtils.setText(add_tm_hm_,tm_hm_int_,null,tm_hm_int,46,-16);
                        AddFunctionUtils.setText(add_tm_hm,tm_hm_int,tm_hm_int_,null,46,-16);
                        AddFunctionUtils.setText(minus_tm_hm_,tm_hm_int_,null,tm_hm_int,46,-16);
                        AddFunctionUtils.setText(minus_tm_hm,tm_hm_int,tm_hm_int_,null,46,-16);
                        right.setChecked(true);
                    }else if(scene_timeonoff!=null && scene_timeonoff==6){
                        mActivityLauncherConditionActivity.initTitle("启 动 湿 度 设 置");
                        // Humidity mode uses the limit pair 0x65 (101) and -1.
                        AddFunctionUtils.setText(add_tm_hm_,tm_hm_int_,null,tm_hm_int,0x65,-1);
                        AddFunctionUtils.setText(add_tm_hm,tm_hm_int,tm_hm_int_,null,0x65,-1);
                        AddFunctionUtils.setText(minus_tm_hm_,tm_hm_int_,null,tm_hm_int,0x65,-1);
                        AddFunctionUtils.setText(minus_tm_hm,tm_hm_int,tm_hm_int_,null,0x65,-1);
                        left.setChecked(true);
                    }
                }
            }else{
                // A new condition with no scene starts in temperature mode with the right option
                // checked.
                mActivityLauncherConditionActivity.initTitle("启 动 温 度 设 置");
                //数据变化
                AddFunctionUtils.setText(add_tm_hm_,tm_hm_int_,null,tm_hm_int,46,-16);
                AddFunctionUtils.setText(add_tm_hm,tm_hm_int,tm_hm_int_,null,46,-16);
                AddFunctionUtils.setText(minus_tm_hm_,tm_hm_int_,null,tm_hm_int,46,-16);
                AddFunctionUtils.setText(minus_tm_hm,tm_hm_int,tm_hm_int_,null,46,-16);
                right.setChecked(true);
            }
        }
    }

    private void initView() {
        editListViewFragment(view);
        icon = (ImageView) ViewFindUtils.find(view,R.id.icon);
        equipment_name = (TextView) ViewFindUtils.find(view,R.id.equipment_name);

        right = (CheckBox) ViewFindUtils.find(view,R.id.right);
        left = (CheckBox) ViewFindUtils.find(view,R.id.left);

        add_tm_hm = (ImageView) ViewFindUtils.find(view,R.id.add_tm_hm);
        tm_hm_int = (TextView) ViewFindUtils.find(view,R.id.tm_hm_int);
        minus_tm_hm = (ImageView) ViewFindUtils.find(view,R.id.minus_tm_hm);

        add_tm_hm_ = (ImageView) ViewFindUtils.find(view,R.id.add_tm_hm_);
        tm_hm_int_ = (TextView) ViewFindUtils.find(view,R.id.tm_hm_int_);
        minus_tm_hm_ = (ImageView) ViewFindUtils.find(view,R.id.minus_tm_hm_);

        toggle = (ToggleButton)ViewFindUtils.find(view,R.id.toggle);
        left_time=(TextView)ViewFindUtils.find(view,R.id.left_time);
        right_time=(TextView)ViewFindUtils.find(view,R.id.right_time);
        left_time.setOnClickListener(this);
        right_time.setOnClickListener(this);
        // Listeners are attached before initData, so setChecked calls in switchType and initSensor
        // already run onCheckedChanged.
        left.setOnCheckedChangeListener(this);
        right.setOnCheckedChangeListener(this);

        // The save button is looked up in the host activity, not in this fragment's layout.
        mActivityLauncherConditionActivity.find(R.id.save_condition).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(equipment_type == 0x33){
            if(isChecked){
                if(buttonView == right){
                    left.setChecked(false);
                    setHmText(false);
                }else{
                    right.setChecked(false);
                    setHmText(true);
                }
            }else{
                if(buttonView == right){
                    left.setChecked(true);
                    setHmText(true);
                }else{
                    right.setChecked(true);
                    setHmText(false);
                }
            }
        }else if(equipment_type== 0x31){//磁门磁
            if(isChecked){
                if(buttonView == right){
                    left.setChecked(false);
                }else{
                    right.setChecked(false);
                }
            }else{
                if(buttonView == right){
                    left.setChecked(true);
                }else{
                    right.setChecked(true);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setHmText(boolean hm_or_tm){
        if(hm_or_tm){//湿度
            if(firstEnter){
                minTm=tm_hm_int.getText().toString().trim();
                maxTm=tm_hm_int_.getText().toString().trim();
                firstEnter=false;
            }else{
                if(i>=1){
                    firstEnter=true;
                }else{
                    i++;
                }
            }
            tm_hm_int.setText(minHm);
            tm_hm_int_.setText(maxHm);
            // Static limits in AddFunctionUtils are changed here, so the plus/minus handlers
            // follow the current mode.
            AddFunctionUtils.mBigOne = 0x65;
            AddFunctionUtils.mSmallOne = -1;
            mActivityLauncherConditionActivity.initTitle("启 动 湿 度 设 置");
        }else{
            if(firstEnter){
                minHm=tm_hm_int.getText().toString().trim();
                maxHm=tm_hm_int_.getText().toString().trim();
                firstEnter=false;
            }else{
                if(i>=1){
                    firstEnter=true;
                }else{
                    i++;
                }
            }
            tm_hm_int.setText(minTm);
            tm_hm_int_.setText(maxTm);
            AddFunctionUtils.mBigOne = 46;
            AddFunctionUtils.mSmallOne = -16;
            mActivityLauncherConditionActivity.initTitle("启 动 温 度 设 置");
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        // save_condition dispatches on the device type; the two time labels each open a time
        // picker that writes back into the label.
        switch (v.getId()){
            case R.id.save_condition:
                if(equipment_type==0x34){//sos
                    setSos();
                }else if(equipment_type== 0x33){//温湿度
                    setHmTh();
                }else if(equipment_type== 0x31){//磁门磁
                    String one = left_time.getText().toString();
                    String two = right_time.getText().toString();
                    String[] split = one.split(":");
                    String[] split1 = two.split(":");
                    // The time window is only checked when the toggle is on; when it is off, the
                    // times are saved unchecked with flag 0.
                    boolean toggleOn = toggle.isToggleOn();
                    if(toggleOn){
                        // Both labels must contain ':'; identical hour and minute values are
                        // rejected because the window would be empty.
                        if(Objects.equals(split[0], split1[0])&&Objects.equals(split[1], split1[1])){
                            Commonutils.showToast(Smart360Application.instance,"您选择的时间段有误,小时和分钟不能同时相等");
                            return;
                        }
                        // When getLongTime reports a window that crosses midnight, saving waits
                        // for the user to confirm a dialog explaining the span.
                        boolean isDiffDay = AddFunctionUtils.getLongTime(one, two);
                        if (isDiffDay) {
                            AddFunctionUtils.getAlertDialog(mActivityLauncherConditionActivity,() -> {
                                setMagnet(
                                        Smart360Application.instance,
                                        "TIME_CONDITION",
                                        toggle.isToggleOn()?"1_"+one+"_"+two:"0_"+one+"_"+two,
                                        "HUMIDILITYIITIISENSOR_ONE",
                                        left.isChecked()?"1":"0",
                                        4,
                                        10,
                                        "您已开启门磁设置"
                                );
                            },"您选择的时间是第一天的:"+one+"延续到第二天的:"+two);
                            return;
                        }
                    }
                    // For the door, the option choice ("1" when left is checked) is stored under
                    // HUMIDILITYIITIISENSOR_ONE, the key temperature/humidity uses for its first
                    // threshold.
                    setMagnet(
                            Smart360Application.instance,
                            "TIME_CONDITION",
                            toggle.isToggleOn()?"1_"+one+"_"+two:"0_"+one+"_"+two,
                            "HUMIDILITYIITIISENSOR_ONE",
                            left.isChecked()?"1":"0",
                            4,
                            10,
                            "您已开启门磁设置"
                    );
                }
                break;
            case R.id.right_time:
                AddFunctionUtils.setTimeDialog(right_time,mActivityLauncherConditionActivity,true);
                break;
            case R.id.left_time:
                AddFunctionUtils.setTimeDialog(left_time,mActivityLauncherConditionActivity,true);
                break;
            default:
                break;
        }
    }

    /**
     * Generic save: writes two key/value pairs, then the device MAC, the position and on/off
     * codes, shows the toast and closes the host activity, so the caller must do any checks first.
     */
    private void setMagnet(Smart360Application instance, String key, String value, String lefthm, String rightHm, int position, int on, String message) {
        SPUtils.put(instance,key,value);
        SPUtils.put(instance,lefthm,rightHm);
        SPUtils.put(instance,"EQUIPMENT_SHORT_MAC_CONDITION",mEquipmentBean.getEQUIPMENT_SHORT_MAC());
        SPUtils.put(instance,"SCENE_CONDITION_POSITION",position);
        SPUtils.put(instance,"SCENE_TIME_ON_OFF",on);
        Commonutils.showToast(instance,message);
        mActivityLauncherConditionActivity.finish();
    }

    private void setHmTh() {
        int position,on;
        // The left option means humidity (position 2, code 6); otherwise temperature (position 1,
        // code 5).
        if(left.isChecked()){
            //湿度
            position = 2;
            on = 6;
            saveHmTh(on, position);
        }else{
            //温度
            position = 1;
            on = 5;
            saveHmTh(on, position);
        }
    }

    @SuppressLint("NewApi")
    private void saveHmTh(int on, int position) {
        String one = left_time.getText().toString();
        String two = right_time.getText().toString();
        String[] split = one.split(":");
        String[] split1 = two.split(":");
        boolean toggleOn = toggle.isToggleOn();
        if (toggleOn) {
            if (Objects.equals(split[0], split1[0]) && Objects.equals(split[1], split1[1])) {
                Commonutils.showToast(Smart360Application.instance, "您选择的时间段有误,小时和分钟不能同时相等");
                return;
            }
            boolean isDiffDay = AddFunctionUtils.getLongTime(one, two);
            if (isDiffDay) {
                AddFunctionUtils.getAlertDialog(mActivityLauncherConditionActivity,new Runnable() {
                    @Override
                    public void run() {
                        // The toggle and labels are read again when the dialog is confirmed, not
                        // when save was pressed.
                        SPUtils.put(Smart360Application.instance,"TIME_CONDITION",toggle.isToggleOn()?"1_"+one+"_"+two:"0_"+one+"_"+two);
                        setMagnet(
                                Smart360Application.instance,
                                "HUMIDILITYIITIISENSOR_ONE",
                                tm_hm_int.getText().toString(),
                                "HUMIDILITYIITIISENSOR_TWO",
                                tm_hm_int_.getText().toString(),
                                position,
                                on,
                                on==6?"您已开启湿度设置":"您已开启温度设置"
                        );
                    }
                },"您选择的时间是第一天的:"+one+"延续到第二天的:"+two);
                return;
            }
        }
        // Reached when the toggle is off or the window stays within one day.
        SPUtils.put(Smart360Application.instance,"TIME_CONDITION",toggle.isToggleOn()?"1_"+one+"_"+two:"0_"+one+"_"+two);
        setMagnet(
                Smart360Application.instance,
                "HUMIDILITYIITIISENSOR_ONE",
                tm_hm_int.getText().toString(),
                "HUMIDILITYIITIISENSOR_TWO",
                tm_hm_int_.getText().toString(),
                position,
                on,
                on==6?"您已开启湿度设置":"您已开启温度设置"
        );
    }

    @SuppressLint("NewApi")
    private void setSos() {
        String one = left_time.getText().toString();
        String two = right_time.getText().toString();
        String[] split = one.split(":");
        String[] split1 = two.split(":");
        boolean toggleOn = toggle.isToggleOn();
        if(toggleOn){
            if(Objects.equals(split[0], split1[0])&&Objects.equals(split[1], split1[1])){
                Commonutils.showToast(Smart360Application.instance,"您选择的时间段有误,小时和分钟不能同时相等");
                return;
            }
            boolean isDiffDay = AddFunctionUtils.getLongTime(one, two);
            if (isDiffDay) {
                AddFunctionUtils.getAlertDialog(mActivityLauncherConditionActivity,new Runnable() {
                    @Override
                    public void run() {
                        setSos(Smart360Application.instance,toggle.isToggleOn()?"1_"+one+"_"+two:"0_"+one+"_"+two);
                    }
                },"您选择的时间是第一天的:"+one+"延续到第二天的:"+two);
                return;
            }
        }
        setSos(Smart360Application.instance,toggle.isToggleOn()?"1_"+one+"_"+two:"0_"+one+"_"+two);
    }

    /**
     * Saves the alarm condition with fixed position 3 and code 11, which initSensor maps back
     * through case 11.
     */
    private void setSos(Smart360Application instance, String s) {
        SPUtils.put(instance,"TIME_CONDITION",s);
        SPUtils.put(instance,"EQUIPMENT_SHORT_MAC_CONDITION",mEquipmentBean.getEQUIPMENT_SHORT_MAC());
        SPUtils.put(instance,"SCENE_CONDITION_POSITION",3);
        SPUtils.put(instance,"SCENE_TIME_ON_OFF",11);
        Commonutils.showToast(instance,"您已开启报警设置");
        mActivityLauncherConditionActivity.finish();
    }
}
