/*
 * Drives an infrared air-conditioner remote screen whose whole state is one underscore-separated
 * string in controlIrDevices: mode, wind speed, temperature, two swing fields and a final field.
 * Most handlers split that string with getStringArray, change one or more fields, rejoin it with
 * getString and pass it to send. send builds a JSON command through JsonUtils for the room's IR
 * equipment and stores the returned IRRCCOMMAND value back into controlIrDevices. The state is
 * loaded from SPUtils in initView and saved under the same key in onDestroy. View tags hold the
 * power state and the swing toggles, and the air_control_mode label names the current mode for
 * isMode and the icon helpers.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.Arrays;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller that listens to every button through onClick and to the wind-speed bar through
 * onProgressChanged; all of them funnel into send, so the equipment lookup in initView must
 * succeed before any command goes out.
 */
public class AirConditionV3Activity extends ControlIrBaseActivity implements View.OnClickListener , SeekBar.OnSeekBarChangeListener {
    private ImageView mode_icon, auto_mode, cold, hot, swipe, wind, left_right_wind, up_down_wind, wind_speed;
    private TextView int_tem, air_control_mode;
    private View openButton;
    private SeekBar seek_wind;
    private IRDevicesBean irDevicesBean;
    private EquipmentBean equipmentBean;
    private String TAG = AirConditionV3Activity.class.getSimpleName();
    private boolean controlMode = false;
    /**
     * Current command state, e.g. "r_s0_26_u1_l1_p0" splits into mode "r", speed "s0", temperature
     * "26", up-down "u1", left-right "l1" and "p0"; send overwrites it after each command that is
     * built successfully.
     */
    private String controlIrDevices;
    private int irstudy;
    /**
     * Last seek position that was accepted; fan mode uses it to undo a move to zero.
     */
    private int preProgress = 0;
    /**
     * Chooses between the two command layouts used below; it is fixed once in onCreate from the
     * device's COMMON value.
     */
    private boolean isMidea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_condition_control);
        AppManager.getAppManager().addActivity(this);
        initTitle("智 能 空 调");
        setVisibility(View.VISIBLE);
        // irDevicesBean is read here without a null check, so the intent must carry an
        // "IRDevicesBean" extra before getCOMMON is called on the next line.
        irDevicesBean = (IRDevicesBean) getIntent().getSerializableExtra("IRDevicesBean");
        isMidea = irDevicesBean.getCOMMON() == 1101;
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        if (irDevicesBean != null) {
            // Restores the state saved in onDestroy under "IRID" plus the device id, so the screen
            // resumes the last mode, speed and temperature.
            controlIrDevices = SPUtils.getString(this, "IRID" + irDevicesBean.getIRID());
            // Anything that cannot be split into fields falls back to a default that is cold mode,
            // speed s0 and 26 degrees. The isMidea default leaves both swing fields empty, so
            // "r_s0_26___p0" still splits into six fields.
            if (TextUtils.isEmpty(controlIrDevices) || controlIrDevices.equals("on") || !controlIrDevices.contains("_")) {
                controlIrDevices = isMidea ? "r_s0_26___p0" : "r_s0_26_u1_l1_p0";
            }
            Log.e(TAG, "initView:" + controlIrDevices);
            EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
            // Only a single match is used; with zero or several matches equipmentBean stays null
            // and every send just shows the "not found" toast.
            List<EquipmentBean> queryIrDevices = equipmentBeanDao.queryIrDevices(irDevicesBean.get_ROOMID(), 16);
            if (queryIrDevices != null && queryIrDevices.size() == 1) {
                equipmentBean = queryIrDevices.get(0);
            }
            irstudy = irDevicesBean.getIRSTUDY();
            openButton = findViewById(R.id.air_close_open);
            openButton.setOnClickListener(this);
            // Power state lives in this tag: 0 means off and 1 means on, and controlAir flips it.
            openButton.setTag(0);//没开
            //控制温度加减
            findViewById(R.id.add_tem).setOnClickListener(this);
            findViewById(R.id.minus_tem).setOnClickListener(this);
            //控制模式
            auto_mode = (ImageView) findViewById(R.id.auto_mode);
            auto_mode.setOnClickListener(this);
            cold = (ImageView) findViewById(R.id.cold);
            cold.setOnClickListener(this);
            hot = (ImageView) findViewById(R.id.hot);
            hot.setOnClickListener(this);
            swipe = (ImageView) findViewById(R.id.swipe);
            swipe.setOnClickListener(this);
            wind = (ImageView) findViewById(R.id.wind);
            wind.setOnClickListener(this);
            //控制扫风
            left_right_wind = (ImageView) findViewById(R.id.left_right_wind);
            left_right_wind.setOnClickListener(this);
            up_down_wind = (ImageView) findViewById(R.id.up_down_wind);
            up_down_wind.setOnClickListener(this);

            int_tem = (TextView) findViewById(R.id.int_tem);
            wind_speed = (ImageView) findViewById(R.id.wind_speed);
            air_control_mode = (TextView) findViewById(R.id.air_control_mode);
            air_control_mode.setText("");
            mode_icon = (ImageView) findViewById(R.id.mode_icon);
            //控制风力
            seek_wind = (SeekBar) findViewById(R.id.seek_wind);
            seek_wind.setOnSeekBarChangeListener(this);
            // Field 2 is the temperature, which is empty in auto or dry states, so the display
            // falls back to "26" in that case.
            String[] stringArray = getStringArray();
            int_tem.setText(TextUtils.isEmpty(stringArray[2]) ? "26" : stringArray[2]);
            // Both swing toggles start as off on every open, whatever the restored string holds,
            // so the first tap always sends the "on" value.
            left_right_wind.setTag(false);//都没有打开
            up_down_wind.setTag(false);//都没有打开
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        if (irDevicesBean != null) {
            switch (v.getId()) {
                case R.id.air_close_open:
                    Log.e(TAG, "air_close_open 模式");
                    // The tag is an Integer set in initView or controlAir, so the cast reads the
                    // current power state before controlAir flips it.
                    int tag = (int) v.getTag();
                    controlAir(v, tag);
                    Log.e(TAG, "air_close_open tag " + tag);
                    break;

                case R.id.add_tem:
                    Log.e(TAG, "add_tem 模式");
                    String mode1 = air_control_mode.getText().toString().trim();
                    if (isMidea) {
                        // Temperature changes are refused when field 0 is "a" or "d", which are
                        // the codes the auto and dry buttons write.
                        if (mode1.equals("自动") || mode1.equals("抽湿") || getStringArray()[0].equals("a") || getStringArray()[0].equals("d")) {
                            Commonutils.showToast(this, "该模式暂不支持温度调节");
                        } else {
                            // The displayed number is the source of truth for the step. For
                            // example, 29 becomes 30 and is sent; at 30 it stays 30, and the max
                            // toast also appears when the value first reaches 30.
                            int t = Integer.valueOf(int_tem.getText().toString().trim());
                            t++;
                            if (t >= 30) {
                                t = 30;
                                Commonutils.showToast(this, "温度调节已达到最大值");
                            }
                            int_tem.setText("" + t);
                            String[] stringArray = getStringArray();
                            // Only the temperature field is replaced, so mode, speed and swing in
                            // the stored string go out unchanged.
                            stringArray[2] = t + "";
                            send(getString(stringArray));
                        }
                    } else {
                        if (mode1.equals("自动") || mode1.equals("抽湿") || getStringArray()[0].equals("a") || getStringArray()[0].equals("d")) {
                            Commonutils.showToast(this, "该模式暂不支持温度调节");
                        } else {
                            int t = Integer.valueOf(int_tem.getText().toString().trim());
                            t++;
                            if (t >= 30) {
                                t = 30;
                                Commonutils.showToast(this, "温度调节已达到最大值");
                            }
                            int_tem.setText("" + t);
                            String[] stringArray = getStringArray();
                            stringArray[2] = t + "";
                            send(getString(stringArray));
                        }
                    }
                    break;
                case R.id.minus_tem:
                    Log.e(TAG, "minus_tem 模式");
                    String mode2 = air_control_mode.getText().toString().trim();
                    if (isMidea) {
                        if (mode2.equals("自动") || mode2.equals("抽湿") || getStringArray()[0].equals("a") || getStringArray()[0].equals("d")) {
                            Commonutils.showToast(this, "该模式暂不支持温度调节");
                        } else {
                            int t = Integer.valueOf(int_tem.getText().toString().trim());
                            t--;
                            // Lower bound mirrors the upper one: 17 steps to 16 and shows the
                            // minimum toast, and 16 stays at 16.
                            if (t <= 16) {
                                t = 16;
                                Commonutils.showToast(this, "温度调节已达到最小值");
                            }
                            int_tem.setText("" + t);
                            String[] stringArray = getStringArray();
                            stringArray[2] = t + "";
                            send(getString(stringArray));
                        }
                    } else {
                        if (mode2.equals("自动") || mode2.equals("抽湿") || getStringArray()[0].equals("a") || getStringArray()[0].equals("d")) {
                            Commonutils.showToast(this, "该模式暂不支持温度调节");
                        } else {
                            int t = Integer.valueOf(int_tem.getText().toString().trim());
                            t--;
                            if (t <= 16) {
                                t = 16;
                                Commonutils.showToast(this, "温度调节已达到最小值");
                            }
                            int_tem.setText("" + t);
                            String[] stringArray = getStringArray();
                            stringArray[2] = t + "";
                            send(getString(stringArray));
                        }
                    }
                    break;
                //控制模式
                case R.id.auto_mode:
                    Log.e(TAG, "auto_mode 模式");
                    // Comparing against the displayed label stops a repeat tap from resending the
                    // same mode; the early return also skips the temperature visibility step at
                    // the end of onClick.
                    if (isMode("自动")) {
                        Commonutils.showToast(this, "您已处在自动模式,请勿重复设置");
                        return;
                    } else {
                        if (isMidea) {
                            String[] stringArray = getStringArray();
                            stringArray[0] = "a";
                            // Auto mode sends no temperature. In the isMidea layout it also blanks
                            // both swing fields.
                            stringArray[2] = "";
                            stringArray[3] = "";
                            stringArray[4] = "";
                            // The old label is read before it is replaced, so setViewBackPre
                            // restores the previous mode's icon and setViewBackClick then
                            // highlights the new one.
                            setViewBackPre(air_control_mode.getText().toString().trim());
                            air_control_mode.setText("自动");
                            setViewBackClick("自动");//设置背景
                            send(getString(stringArray));
                        } else {
                            String[] stringArray = getStringArray();
                            stringArray[0] = "a";
                            stringArray[2] = "";
                            setViewBackPre(air_control_mode.getText().toString().trim());
                            air_control_mode.setText("自动");
                            setViewBackClick("自动");//设置背景
                            send(getString(stringArray));
                        }
                        // After sending, the displayed temperature is written back into the stored
                        // state without sending. Leaving auto later therefore still finds a
                        // temperature in field 2.
                        setTem();
                    }
                    break;
                case R.id.cold:
                    Log.e(TAG, "cold 模式");
                    if (isMode("制冷")) {
                        Commonutils.showToast(this, "您已处在制冷模式,请勿重复设置");
                        return;
                    }
                    if (isMidea) {
                        String[] stringArray = getStringArray();
                        stringArray[0] = "r";
                        // Cold and heat take the temperature from the display rather than from
                        // field 2, which auto or dry may have emptied.
                        stringArray[2] = int_tem.getText().toString().trim();
                        stringArray[3] = "";
                        stringArray[4] = "";
                        setViewBackPre(air_control_mode.getText().toString().trim());
                        air_control_mode.setText("制冷");
                        setViewBackClick("制冷");//设置背景
                        send(getString(stringArray));
                        Log.e(TAG, "cold " + getString(stringArray));
                    } else {
                        String[] stringArray = getStringArray();
                        stringArray[0] = "r";
                        stringArray[2] = int_tem.getText().toString().trim();
                        setViewBackPre(air_control_mode.getText().toString().trim());
                        air_control_mode.setText("制冷");
                        setViewBackClick("制冷");//设置背景
                        send(getString(stringArray));
                        Log.e(TAG, "cold " + getString(stringArray));
                    }
                    getStringArray();
                    break;
                case R.id.hot:
                    if (isMode("制热")) {
                        Commonutils.showToast(this, "您已处在制热模式,请勿重复设置");
                        return;
                    }
                    if (isMidea) {
                        String[] stringArray = getStringArray();
                        stringArray[0] = "h";
                        stringArray[2] = int_tem.getText().toString().trim();
                        stringArray[3] = "";
                        stringArray[4] = "";
                        setViewBackPre(air_control_mode.getText().toString().trim());
                        air_control_mode.setText("制热");
                        setViewBackClick("制热");//设置背景
                        send(getString(stringArray));
                    } else {
                        String[] stringArray = getStringArray();
                        stringArray[0] = "h";
                        stringArray[2] = int_tem.getText().toString().trim();
                        setViewBackPre(air_control_mode.getText().toString().trim());
                        air_control_mode.setText("制热");
                        setViewBackClick("制热");//设置背景
                        send(getString(stringArray));
                        Log.e(TAG, "hot " + getString(stringArray));
                    }

                    break;
                case R.id.swipe:
                    if (isMode("除湿")) {
                        Commonutils.showToast(this, "您已处在除湿模式,请勿重复设置");
                        return;
                    }
                    if (isMidea) {
                        //s1指定风速
                        String[] stringArray = getStringArray();
                        stringArray[0] = "d";
                        // Dry mode pins the speed to s1 and sends no temperature;
                        // onProgressChanged then keeps the bar at 1 while field 0 is "d".
                        stringArray[1] = "s1";
                        stringArray[2] = "";
                        setViewBackPre(air_control_mode.getText().toString().trim());
                        air_control_mode.setText("除湿");
                        setViewBackClick("除湿");//设置背景
                        send(getString(stringArray));
                    } else {
                        String[] stringArray = getStringArray();
                        stringArray[0] = "d";
                        stringArray[1] = "s1";
                        stringArray[2] = "";
                        setViewBackPre(air_control_mode.getText().toString().trim());
                        air_control_mode.setText("除湿");
                        setViewBackClick("除湿");//设置背景
                        send(getString(stringArray));
                        Log.e(TAG, "swipe " + getString(stringArray));
                    }

                    setTem();
                    break;
                case R.id.wind:
                    if (isMode("送风")) {
                        Commonutils.showToast(this, "您已处在送风模式,请勿重复设置");
                        return;
                    }
                    // Fan mode rejects speed zero, so a bar at 0 is sent as s1; any other position
                    // keeps the current speed field.
                    int pro = seek_wind.getProgress();
                    if (isMidea) {
                        String[] stringArray = getStringArray();
                        stringArray[0] = "w";
                        stringArray[1] = pro != 0 ? stringArray[1] : "s1";
                        stringArray[2] = int_tem.getText().toString().trim();
                        stringArray[3] = "";
                        stringArray[4] = "";
                        setViewBackPre(air_control_mode.getText().toString().trim());
                        air_control_mode.setText("送风");
                        setViewBackClick("送风");//设置背景
                        send(getString(stringArray));
                    } else {
                        String[] stringArray = getStringArray();
                        stringArray[0] = "w";
                        stringArray[1] = pro != 0 ? stringArray[1] : "s1";
                        stringArray[2] = int_tem.getText().toString().trim();
                        setViewBackPre(air_control_mode.getText().toString().trim());
                        air_control_mode.setText("送风");
                        setViewBackClick("送风");//设置背景
                        send(getString(stringArray));
                    }
                    break;
                //控制扫风
                case R.id.left_right_wind:
                    boolean tag_left_right_wind = (boolean) left_right_wind.getTag();
                    if (isMidea) {
                        // send replaces controlIrDevices with the wildcard command's result, so
                        // the full state string is saved here and restored after sending.
                        String irID = controlIrDevices;
                        if (tag_left_right_wind) {//关闭
                            send("*_*_*_l0_*_*");
                            setViewBackPre("左右扫风");
                        } else {//打开
                            send("*_*_*_l1_*_*");
                            setViewBackClick("左右扫风");
                        }
                        controlIrDevices = irID;
                        Log.e(TAG, "left_right_wind " + irID);
                    } else {
                        String[] stringArray = getStringArray();
                        // In auto or dry modes the temperature field is blanked again before
                        // sending, matching what those mode buttons send.
                        if (stringArray[0].equals("a") || stringArray[0].equals("d")) {
                            stringArray[2] = "";
                        }
                        if (tag_left_right_wind) {//关闭
                            // In this layout left-right swing is field 4 and up-down swing is
                            // field 3.
                            stringArray[4] = "l0";
                            setViewBackPre("左右扫风");
                        } else {//打开
                            stringArray[4] = "l1";
                            setViewBackClick("左右扫风");
                        }
                        send(getString(stringArray));
                        Log.e(TAG, "left_right_wind " + getString(stringArray));
                    }
                    // The toggle flips after the command and icon change, so the next tap sends
                    // the opposite value.
                    left_right_wind.setTag(!tag_left_right_wind);

                    break;
                case R.id.up_down_wind:
                    boolean tag_up_down_wind = (boolean) up_down_wind.getTag();
                    if (isMidea) {
                        String irID = controlIrDevices;
                        if (tag_up_down_wind) {//关闭
                            send("*_*_*_u0_*_*");
                            setViewBackPre("上下扫风");
                        } else {//打开
                            send("*_*_*_u1_*_*");
                            setViewBackClick("上下扫风");
                        }
                        controlIrDevices = irID;
                        Log.e(TAG, "up_down_wind " + irID);
                    } else {
                        String[] stringArray = getStringArray();
                        if (stringArray[0].equals("a") || stringArray[0].equals("d")) {
                            stringArray[2] = "";
                        }
                        if (tag_up_down_wind) {//关闭
                            stringArray[3] = "u0";
                            setViewBackPre("上下扫风");
                        } else {//打开
                            stringArray[3] = "u1";
                            setViewBackClick("上下扫风");
                        }
                        send(getString(stringArray));
                        Log.e(TAG, "up_down_wind " + getString(stringArray));

                    }
                    up_down_wind.setTag(!tag_up_down_wind);
                    break;
            }
            // Only when the power tag says on is the temperature shown again after a handler runs;
            // the off branch of controlAir hides it.
            if ((int) openButton.getTag() == 1) {//开
                int_tem.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Toggles power from the tag value: 0 turns on through openAir, and anything else sends "off",
     * hides the temperature and clears the mode label. Clearing the label means isMode matches no
     * mode after switching back on.
     */
    private void controlAir(View v, int tag) {
        if (tag == 0) {//开
            v.setTag(1);//已开启
            openAir();
        } else {//关
            v.setTag(0);
            // The state is captured before sending "off" and restored afterwards, so the next
            // power-on resends the last full state instead of "off".
            String save = getString(getStringArray());
            send("off");
            int_tem.setVisibility(View.INVISIBLE);
            controlIrDevices = save;
            controlMode = false;//没有控制过
            air_control_mode.setText("");
        }
    }

    @SuppressLint("SetTextI18n")
    private void openAir() {
        //先判断开关 如果没开 发开
        send(TextUtil.isEmpty(controlIrDevices) || controlIrDevices.equals("off") ? "on" : controlIrDevices);
        // A bare "on" (empty or "off" state) is expanded here to the default state and 26 degrees.
        // Later splits then see all the positional fields instead of the single field "on".
        if (controlIrDevices.equals("on")) {
            controlIrDevices = isMidea ? "r_s0_26___p0" : "r_s0_26_u1_l1_p0";
            int_tem.setText("26");
        }
        String[] stringArray = getStringArray();
        Log.e(TAG, "openAir:" + Arrays.toString(stringArray));
        // The temperature display follows field 2 of whatever state is now stored.
        int_tem.setText(getStringArray()[2]);
    }

    /**
     * Copies the displayed temperature into field 2 of the stored state locally; nothing is sent.
     */
    private void setTem() {
        String[] array = getStringArray();
        array[2] = int_tem.getText().toString().trim();
        controlIrDevices = getString(array);
        Log.e(TAG, "setTem:" + controlIrDevices);


    }

    /**
     * Compares against the trimmed label text, which is empty while the air conditioner is off, so
     * no mode matches then.
     */
    private boolean isMode(String mode) {
        String modetext = air_control_mode.getText().toString().trim();
        return mode.equals(modetext);
    }

    /**
     * Puts back the unselected icon for the named mode or swing button; any other text, including
     * the empty label, changes nothing.
     */
    private void setViewBackPre(String Text) {
        switch (Text) {
            case "左右扫风":
                left_right_wind.setImageResource(R.drawable.left_right_wind_pre);
                break;
            case "上下扫风":
                up_down_wind.setImageResource(R.drawable.up_down_wind_pre);
                break;
            case "自动":
                auto_mode.setImageResource(R.drawable.auto_pre);
                break;
            case "制冷":
                cold.setImageResource(R.drawable.cold_pre);
                break;
            case "制热":
                hot.setImageResource(R.drawable.hot_pre);
                break;
            case "除湿":
                swipe.setImageResource(R.drawable.swipe_pre);
                break;
            case "送风":
                wind.setImageResource(R.drawable.wind_pre);
                break;
        }
    }

    /**
     * Shows the selected icon for the named button; for the five modes it also changes the large
     * mode_icon, while swing buttons leave it alone.
     */
    private void setViewBackClick(String Text) {

        switch (Text) {
            case "左右扫风":
                left_right_wind.setImageResource(R.drawable.left_right_wind_click);
                break;
            case "上下扫风":
                up_down_wind.setImageResource(R.drawable.up_down_wind_click);
                break;
            case "自动":
                auto_mode.setImageResource(R.drawable.auto_click);
                mode_icon.setImageResource(R.drawable.auto_matic);
                break;
            case "制冷":
                cold.setImageResource(R.drawable.cold_click);
                mode_icon.setImageResource(R.drawable.snow_flake);
                break;
            case "制热":
                hot.setImageResource(R.drawable.hot_click);
                mode_icon.setImageResource(R.drawable.heat_ing);
                break;
            case "除湿":
                swipe.setImageResource(R.drawable.swipe_click);
                mode_icon.setImageResource(R.drawable.swipe_cold);
                break;
            case "送风":
                wind.setImageResource(R.drawable.wind_click);
                mode_icon.setImageResource(R.drawable.blowing_in);
                break;
        }

    }

    /**
     * String.split drops trailing empty strings, so the field count relies on the last field being
     * non-empty, as in both defaults ending in "p0".
     */
    private String[] getStringArray() {
        return controlIrDevices.split("_");
    }

    /**
     * Inverse of getStringArray: joins with "_" and adds no trailing separator. For example,
     * ["r","s0","26","","","p0"] gives "r_s0_26___p0", keeping empty middle fields.
     */
    private String getString(String[] irrcommnd) {
        int length = irrcommnd.length;
        String irID = "";
        for (int i = 0; i < length; i++) {
            irID += irrcommnd[i] +
                    (i == length - 1 ? "" : "_");
        }
        return irID;
    }

    /**
     * With no equipment found it only shows a toast and leaves the state untouched.
     */
    private void send(String irrcommnd) {
        if (equipmentBean == null) {
            Commonutils.showToast(this, "未找到红外设备");
            return;
        }
        try {
            // irstudy is reduced to a 0/1 flag, and the command text travels with the room, type,
            // short MAC, IRZIP and IRVER values of the device.
            String irrCommand = new JSONObject(JsonUtils.getInstance().controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "", irstudy == 0 ? 0 : 1, irDevicesBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irrcommnd,irDevicesBean.getIRZIP(),irDevicesBean.getIRVER())).getString("IRRCCOMMAND");
            // The stored state becomes whatever IRRCCOMMAND holds. A JSONException leaves the
            // previous state in place and is only printed.
            controlIrDevices = irrCommand;
            Log.e(TAG, "send:" + irrCommand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the latest state under the same key initView reads, so the next open starts from
        // it.
        SPUtils.put(this, "IRID" + irDevicesBean.getIRID(), controlIrDevices);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String[] stringArray = getStringArray();
        // setProgress calls this listener again when the value changes. In dry mode, dragging to 3
        // snaps the bar to 1, and the nested call with 1 sends "s1" with an empty temperature.
        if (stringArray[0].equals("d") && progress != 1) {
            seekBar.setProgress(1);
            Commonutils.showToast(this, "该模式暂不支持调节风速");
            return;
        } else if (stringArray[0].equals("w") && progress == 0) {
            seekBar.setProgress(preProgress);
            return;
        } else if (stringArray[0].equals("a") || stringArray[0].equals("d")) {
            stringArray[2] = "";
        }
        // Positions 0 to 3 map to s0 to s3 and the matching icon; any other position leaves the
        // speed field unchanged but still sends.
        switch (progress) {
            case 0:
                stringArray[1] = "s0";
                wind_speed.setImageResource(R.drawable.wind_zero);
                break;
            case 1:
                stringArray[1] = "s1";
                wind_speed.setImageResource(R.drawable.wind_one);
                break;
            case 2:
                stringArray[1] = "s2";
                wind_speed.setImageResource(R.drawable.wind_two);
                break;
            case 3:
                stringArray[1] = "s3";
                wind_speed.setImageResource(R.drawable.wind_three);
                break;
        }
        // preProgress is updated only after a send, so rejected moves never become the fallback
        // position.
        send(getString(stringArray));
        preProgress = progress;
    }
}
