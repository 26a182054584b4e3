/*
 * Drives an infrared air-conditioner remote screen. Each button, and for version 2 devices the
 * fan-speed seek bar, turns the on-screen state into a command. That command goes to
 * JsonUtils.controlIrDevices with identifiers from the IRDevicesBean in the launching Intent and
 * the single EquipmentBean found for its room. The current state lives only in the views:
 * air_control_mode's text holds the mode label, int_tem the temperature, air_control_line's text
 * and tag the sweep, mode_icon's tag the selected mode and wind_speed's tag the speed index, and
 * each command reads these back before building its string. IRVER 1 devices send per-temperature
 * codes from the cold and heat tables or short fixed codes, while IRVER 2 devices send an
 * underscore-joined string of power, mode letter, temperature, speed code and wind code. initView
 * must run before any click because it resolves the views and beans, and onDestroy stores the
 * shown temperature so the next initView can restore it.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.AirControlUtils;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click and seek-bar listener, so onClick dispatches on view id and
 * onProgressChanged handles the fan-speed bar.
 */
public class AirConditionControlActivity extends ControlIrBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = AirConditionControlActivity.class.getSimpleName();
    /**
     * Speed codes keyed by index: 0 at power-on, the seek-bar progress in controlFengsu, and
     * wind_speed's tag via getSpeed. Loaded once per class and shared by every instance.
     */
    private static HashMap<Integer, String> speed = AirControlUtils.getSpeed();
    /**
     * Up-down sweep codes keyed by the index getWind returns; entry 0 is used in the version 2
     * power-on and power-off strings.
     */
    private static HashMap<Integer, String> windu = AirControlUtils.getWindu();
    /**
     * Left-right sweep codes, read by getWindMode with the same index as windu.
     */
    private static HashMap<Integer, String> windl = AirControlUtils.getWindl();
    private static JsonUtils jsonUtils = JsonUtils.getInstance();
    /**
     * Read once in the constructor; setTranslateAnimation adds it to both vertical positions, so
     * it cancels out of the travel distance.
     */
    private int statusBarHeight;
    /**
     * Version 1 codes keyed by temperature; controlZhi looks up the entry for the shown or next
     * temperature, and a temperature with no entry gives a null code string.
     */
    private HashMap<Integer, String> coldCodes;
    private HashMap<Integer, String> heatCodes;
    private View animationView;
    /**
     * Previous selection, read from mode_icon's or air_control_line's tag just before a mode or
     * sweep button is handled; toast compares the new label with it and the handler restores that
     * button's image.
     */
    private Object tag;
    private AnimatorSet set;
    private View byId;
    private View viewById;
    /**
     * Supplies the short MAC passed with every command.
     */
    private EquipmentBean equipmentBean;
    private IRDevicesBean irDevicesBean;
    /**
     * Passed as n to every send: 0 sends flag 0 with the command string, 1 sends flag 1 with an
     * empty string, and any other value sends flag 1 with the string.
     */
    private int irstudy;
    /**
     * Temperature shown at power-on and in int_tem at start, restored from SPUtils in initView
     * with 26 as the fallback.
     */
    private int hm_tm;
    private Animator.AnimatorListener listener;
    /**
     * Container hidden for IRVER 1 devices in initView.
     */
    private LinearLayout visibility;
    private ImageView auto_mode;
    private ImageView cold;
    private ImageView swipe;
    private ImageView hot;
    private ImageView wind;
    private ImageView wind_speed;
    private ImageView mode_icon;
    private ImageView left_right_wind;
    private ImageView up_down_wind;
    private TextView air_control_mode;
    private TextView air_control_line;
    private TextView int_tem;
    private SeekBar seek_wind;
    private RelativeLayout menu;

    /**
     * Fills the status bar height and both version 1 code tables when the instance is created,
     * before onCreate runs.
     */
    public AirConditionControlActivity() {
        this.statusBarHeight = Commonutils.getStatusBarHeight();
        this.coldCodes = AirControlUtils.getAr();
        this.heatCodes = AirControlUtils.getAh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_air_condition_control);
        // Registers with AppManager; onDestroy removes the same instance through finishActivity.
        AppManager.getAppManager().addActivity(this);
        this.initTitle("智 能 空 调");
        this.setVisibility(View.VISIBLE);
        // If the extra is absent the bean is null, initView binds nothing, and onClick and
        // onDestroy skip their work.
        this.irDevicesBean = (IRDevicesBean) this.getIntent().getSerializableExtra("IRDevicesBean");
        this.initView();
    }

    /**
     * Flies a temporary image from view2's screen position to view's. For example, view at (100,
     * 800) and view2 at (300, 400) give translationX from 0 to -200 and translationY from 0 to 400
     * over 500 ms.
     */
    private void setTranslateAnimation(final View view, final View view2) {
        final int[] array = new int[2];
        view.getLocationOnScreen(array);
        final int[] array2 = new int[2];
        view2.getLocationOnScreen(array2);
        final int n3 = array2[1] + this.statusBarHeight;
        final int n4 = array[1] + this.statusBarHeight;
        // The image starts at view2's screen position and is built and attached to menu by
        // setImageView.
        final ImageView mTextView = this.setImageView(array2);
        mTextView.setVisibility(View.VISIBLE);
        this.set = new AnimatorSet();
        this.listener = new Animator.AnimatorListener() {
            public void onAnimationCancel(final Animator animator) {
            }

            // Hiding at the end uses GONE, so the finished image takes no space but stays a child
            // of menu.
            public void onAnimationEnd(final Animator animator) {
                mTextView.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(final Animator animator) {
            }

            public void onAnimationStart(final Animator animator) {
            }
        };
        this.set.addListener(this.listener);
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(mTextView, "translationX", new float[]{0.0f, (float) (array[0] - array2[0])});
        final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(mTextView, "translationY", new float[]{0.0f, (float) (n4 - n3)});
        // Both axes share one set and one duration, so the image moves in a straight line.
        this.set.playTogether(new Animator[]{ofFloat, ofFloat2});
        this.set.setDuration(500L);
        this.set.setTarget(mTextView);
        this.set.start();
    }

    /**
     * Builds an ImageView one third of the window width wide and adds it to menu. It places the
     * image at the given screen x and at screen y minus the top of the visible display frame,
     * which turns a screen coordinate into one relative to the visible window area.
     */
    private ImageView setImageView(final int[] array) {
        final int n = Commonutils.getWindowsWidth(this) / 3;
        final ImageView mTextView = new ImageView(this);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = n;
        mTextView.setLayoutParams(layoutParams);
        mTextView.setScaleType(ImageView.ScaleType.FIT_XY);
        mTextView.setImageResource(R.drawable.remove_back);
        this.menu.addView(mTextView);
        final Rect rectangle = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        AddFunctionUtils.setLayout(mTextView, array[0], array[1] - rectangle.top);
        return mTextView;
    }

    @SuppressLint({"SetTextI18n"})
    private void initView() {
        if (this.irDevicesBean != null) {
            // Written per IR id by onDestroy; an empty value, or one Integer.valueOf cannot parse,
            // falls back to 26.
            final String string = SPUtils.getString(this, "IRID" + this.irDevicesBean.getIRID());
            if (TextUtils.isEmpty(string)) {
                this.hm_tm = 26;
            } else {
                try {
                    this.hm_tm = Integer.valueOf(string);
                } catch (Exception ex) {
                    this.hm_tm = 26;
                }
            }
            // equipmentBean is set only when the query returns exactly one device. Otherwise it
            // stays null, and the buttons and seek bar then send nothing.
            final List<EquipmentBean> queryIrDevices = EquipmentDao.getInstance().queryIrDevices(this.irDevicesBean.get_ROOMID(), 16);
            if (queryIrDevices != null && queryIrDevices.size() == 1) {
                this.equipmentBean = queryIrDevices.get(0);
            }
            // Copied once here and passed as n to every send.
            this.irstudy = this.irDevicesBean.getIRSTUDY();
            this.byId = this.findViewById(R.id.mTextView);
            (this.viewById = this.findViewById(R.id.air_close_open)).setOnClickListener(this);
            // Tag 0 means the unit is treated as off; onClick sets 1 on power-on and 0 again on
            // power-off.
            this.viewById.setTag(0);
            this.findViewById(R.id.add_tem).setOnClickListener(this);
            this.findViewById(R.id.minus_tem).setOnClickListener(this);
            (this.auto_mode = (ImageView) this.findViewById(R.id.auto_mode)).setOnClickListener(this);
            (this.cold = (ImageView) this.findViewById(R.id.cold)).setOnClickListener(this);
            (this.hot = (ImageView) this.findViewById(R.id.hot)).setOnClickListener(this);
            (this.swipe = (ImageView) this.findViewById(R.id.swipe)).setOnClickListener(this);
            (this.wind = (ImageView) this.findViewById(R.id.wind)).setOnClickListener(this);
            (this.left_right_wind = (ImageView) this.findViewById(R.id.left_right_wind)).setOnClickListener(this);
            (this.up_down_wind = (ImageView) this.findViewById(R.id.up_down_wind)).setOnClickListener(this);
            this.int_tem = (TextView) this.findViewById(R.id.int_tem);
            this.wind_speed = (ImageView) this.findViewById(R.id.wind_speed);
            this.air_control_mode = (TextView) this.findViewById(R.id.air_control_mode);
            this.mode_icon = (ImageView) this.findViewById(R.id.mode_icon);
            this.seek_wind = (SeekBar) this.findViewById(R.id.seek_wind);
            this.visibility = (LinearLayout) this.findViewById(R.id.visibility);
            this.air_control_line = (TextView) this.findViewById(R.id.air_control_line);
            this.menu = (RelativeLayout) this.findViewById(R.id.menu);
            // getTextTem reads the temperature back from this text for every later command.
            this.int_tem.setText(this.hm_tm + "");
            // IRVER 1 hides the visibility block, and only IRVER 2 gets the seek-bar listener, so
            // speed changes are sent for version 2 alone; other versions get neither.
            if (this.irDevicesBean.getIRVER() == 1) {
                this.visibility.setVisibility(View.GONE);
            }
            if (this.irDevicesBean.getIRVER() == 2) {
                this.seek_wind.setOnSeekBarChangeListener(this);
            }
        }
    }

    /**
     * Parses int_tem and returns the value when it lies in 16..30; any other value, or text that
     * fails to parse, yields 16. For example "22" gives 22, while "31" and "abc" both give 16.
     */
    private int getTextTem() {
        int n = 16;
        try {
            final String trim = this.int_tem.getText().toString().trim();
            if (Integer.valueOf(trim) >= 16 && Integer.valueOf(trim) <= 30) {
                n = Integer.valueOf(trim);
            }
        } catch (Exception ex) {
        }
        return n;
    }

    @SuppressLint({"SetTextI18n"})
    private void setTextTem(final int n) {
        this.int_tem.setText(n + "");
    }

    /**
     * Joins the five parts with underscores; on, r, 24, speed code S and u0 give on_r_24_S_u0.
     */
    private String getControlString(final String state, final String mode, final int temp, final String speedCode, final String windCode) {
        return state + "_" + mode + "_" + temp + "_" + speedCode + "_" + windCode;
    }

    /**
     * Version 2 cooling command, routed through controlZhi with the cooling label.
     */
    private void controlZhileng(final int n) {
        this.controlZhi("制冷", n);
    }

    /**
     * Maps a mode label to the one-letter mode part of a version 2 string. Any unlisted label,
     * including empty text, falls back to a, the same letter as 自动.
     */
    private String controlMode(final String s) {
        switch (s) {
            case "制冷": {
                return "r";
            }
            case "制热": {
                return "h";
            }
            case "抽湿": {
                return "d";
            }
            case "送风": {
                return "w";
            }
            case "自动": {
                return "a";
            }
            default:
                break;
        }
        return "a";
    }

    /**
     * Sends a version 2 power-on string for label s, keeping the shown temperature, the current
     * speed index and the sweep code, then shows s as the mode. Later temperature, sweep and speed
     * commands read their mode letter back from that label.
     */
    private void controlZhi(final String s, final int n) {
        final int textTem = this.getTextTem();
        final String controlMode = this.controlMode(s);
        final String windMode = this.getWindMode();
        final String speedControl = this.getSpeedControl();
        final String controlString = getControlString("on", controlMode, textTem, speedControl, windMode);
        jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : controlString, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
        this.air_control_mode.setText(s);
    }

    /**
     * Switches the button for label s to its highlighted image; an unknown label changes nothing.
     */
    private void setViewBackClick(final String s) {
        switch (s) {
            case "自动": {
                this.auto_mode.setImageResource(R.drawable.auto_click);
                break;
            }
            case "制冷": {
                this.cold.setImageResource(R.drawable.cold_click);
                break;
            }
            case "抽湿": {
                this.swipe.setImageResource(R.drawable.swipe_click);
                break;
            }
            case "制热": {
                this.hot.setImageResource(R.drawable.hot_click);
                break;
            }
            case "送风": {
                this.wind.setImageResource(R.drawable.wind_click);
                break;
            }
            case "左右扫风": {
                this.left_right_wind.setImageResource(R.drawable.left_right_wind_click);
                break;
            }
            case "上下扫风": {
                this.up_down_wind.setImageResource(R.drawable.up_down_wind_click);
                break;
            }
        }
    }

    /**
     * Restores the normal image for label s; it is called with the previous mode or sweep, so at
     * most one button in each group stays highlighted.
     */
    private void setViewBackPre(final String s) {
        switch (s) {
            case "自动": {
                this.auto_mode.setImageResource(R.drawable.auto_pre);
                break;
            }
            case "制冷": {
                this.cold.setImageResource(R.drawable.cold_pre);
                break;
            }
            case "抽湿": {
                this.swipe.setImageResource(R.drawable.swipe_pre);
                break;
            }
            case "制热": {
                this.hot.setImageResource(R.drawable.hot_pre);
                break;
            }
            case "送风": {
                this.wind.setImageResource(R.drawable.wind_pre);
                break;
            }
            case "左右扫风": {
                this.left_right_wind.setImageResource(R.drawable.left_right_wind_pre);
                break;
            }
            case "上下扫风": {
                this.up_down_wind.setImageResource(R.drawable.up_down_wind_pre);
                break;
            }
        }
    }

    public void onClick(final View view) {
        // Ignores every click until both beans are present.
        if (this.irDevicesBean != null && this.equipmentBean != null) {
            // Mode and temperature buttons choose the version 1 or version 2 path by this value;
            // other versions still update mode button images but send no mode command.
            final int irver = this.irDevicesBean.getIRVER();
            switch (view.getId()) {
                case R.id.add_tem:
                    Log.e(TAG, "add_tem 模式");
                    if (irver == 1) {
                        // Version 1 steps through the cold or heat table, while version 2 rebuilds
                        // the full string in switchMode.
                        this.controlPlus(AirConditionControlActivity.jsonUtils, this.irstudy);
                    } else if (irver == 2) {
                        this.controlPlus(this.irstudy);
                    }
                    break;
                case R.id.air_close_open:
                    Log.e(TAG, "air_close_open 模式");
                    // Power is toggled by this view's own tag, not by any reply from the device: 0
                    // sends power-on and anything else sends power-off.
                    if ((int) view.getTag() == 0) {
                        if (irver == 1) {
                            // Version 1 sends a bare on, then presents the unit as cooling at the
                            // restored temperature with the cooling button highlighted.
                            jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (this.irstudy == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (this.irstudy == 1) ? "" : "on", this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                            this.air_control_mode.setText("制冷");
                            this.mode_icon.setTag("制冷");
                            this.cold.setImageResource(R.drawable.cold_click);
                            this.air_control_line.setText("自动");
                            this.mode_icon.setImageResource(R.drawable.snow_flake);
                            this.setTextTem(this.hm_tm);
                            this.air_control_line.setTextSize(20.0f);
                        } else if (irver == 2) {
                            // Version 2 powers on in automatic mode at the restored temperature
                            // with speed and up-down codes at index 0, and resets the speed tag to
                            // 0 to match.
                            final String controlString = getControlString("on", "a", this.hm_tm, AirConditionControlActivity.speed.get(0), AirConditionControlActivity.windu.get(0));
                            jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (this.irstudy == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (this.irstudy == 1) ? "" : controlString, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                            this.air_control_line.setText("自动");
                            this.air_control_mode.setText("自动");
                            this.auto_mode.setImageResource(R.drawable.auto_click);
                            this.mode_icon.setTag("自动");
                            this.mode_icon.setImageResource(R.drawable.auto_matic);
                            this.wind_speed.setImageResource(R.drawable.wind_zero);
                            this.wind_speed.setTag(0);
                            this.setTextTem(this.hm_tm);
                            this.air_control_line.setTextSize(20.0f);
                        }
                        view.setTag(1);
                    } else {
                        if (irver == 1) {
                            jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (this.irstudy == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (this.irstudy == 1) ? "" : "off", this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                        } else if (irver == 2) {
                            // Version 2 power-off still carries a full string, with mode a, 26
                            // degrees and the index 0 codes.
                            final String controlString2 = getControlString("off", "a", 26, AirConditionControlActivity.speed.get(0), AirConditionControlActivity.windu.get(0));
                            jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (this.irstudy == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (this.irstudy == 1) ? "" : controlString2, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                        }
                        // Un-highlights the current mode and sweep buttons and clears both tags,
                        // so the next press of either is not rejected as a repeat.
                        if (this.mode_icon.getTag() != null) {
                            this.setViewBackPre((String) this.mode_icon.getTag());
                        }
                        if (this.air_control_line.getTag() != null) {
                            this.setViewBackPre((String) this.air_control_line.getTag());
                        }
                        this.mode_icon.setTag(null);
                        this.air_control_line.setTag(null);
                        view.setTag(0);
                    }
                    break;
                case R.id.minus_tem:
                    Log.e(TAG, "minus_tem 模式");
                    if (irver == 1) {
                        this.controlMinus(AirConditionControlActivity.jsonUtils, this.irstudy);
                    } else if (irver == 2) {
                        this.controlMinusSign(this.irstudy);
                    }
                    break;
                case R.id.auto_mode:
                    Log.e(TAG, "auto_mode 模式");
                    // The previous mode comes from mode_icon's tag, and toast rejects a press on
                    // the mode already selected.
                    this.tag = this.mode_icon.getTag();
                    if (this.toast("自动")) {
                        break;
                    }
                    if (irver == 1) {
                        this.controlMode(AirConditionControlActivity.jsonUtils, this.irstudy, "自动");
                    } else if (irver == 2) {
                        this.controlZhi("自动", this.irstudy);
                        this.mode_icon.setImageResource(R.drawable.auto_matic);
                    }
                    // After sending, the new mode is highlighted, the old one's image is restored
                    // and the new label becomes mode_icon's tag for the next comparison.
                    this.setViewBackClick("自动");
                    if (this.tag != null) {
                        this.setViewBackPre((String) this.tag);
                        this.animationView = this.switchView((String) this.tag);
                        if (this.animationView != null) {
                        }
                    }
                    this.mode_icon.setTag("自动");
                    break;
                // Same sequence as auto_mode, using the cooling label and the snowflake icon.
                case R.id.cold:
                    Log.e(TAG, "cold 模式");
                    this.tag = this.mode_icon.getTag();
                    if (this.toast("制冷")) {
                        break;
                    }
                    if (irver == 1) {
                        this.controlMode(AirConditionControlActivity.jsonUtils, this.irstudy, "制冷");
                    } else if (irver == 2) {
                        this.controlZhileng(this.irstudy);
                        this.mode_icon.setImageResource(R.drawable.snow_flake);
                    }
                    this.setViewBackClick("制冷");
                    if (this.tag != null) {
                        this.setViewBackPre((String) this.tag);
                        this.animationView = this.switchView((String) this.tag);
                        if (this.animationView != null) {
                        }
                    }
                    this.mode_icon.setTag("制冷");
                    break;
                // Same sequence, using the heating label and the heating icon.
                case R.id.hot:
                    this.tag = this.mode_icon.getTag();
                    if (this.toast("制热")) {
                        break;
                    }
                    if (irver == 1) {
                        this.controlMode(AirConditionControlActivity.jsonUtils, this.irstudy, "制热");
                    } else if (irver == 2) {
                        this.controlZhire(this.irstudy);
                        this.mode_icon.setImageResource(R.drawable.heat_ing);
                    }
                    this.setViewBackClick("制热");
                    if (this.tag != null) {
                        this.setViewBackPre((String) this.tag);
                        this.animationView = this.switchView((String) this.tag);
                        if (this.animationView != null) {
                        }
                    }
                    this.mode_icon.setTag("制热");
                    break;
                // Same sequence, using the dehumidify label.
                case R.id.swipe:
                    this.tag = this.mode_icon.getTag();
                    if (this.toast("抽湿")) {
                        break;
                    }
                    if (irver == 1) {
                        this.controlMode(AirConditionControlActivity.jsonUtils, this.irstudy, "抽湿");
                    } else if (irver == 2) {
                        this.controlZhi("抽湿", this.irstudy);
                        this.mode_icon.setImageResource(R.drawable.swipe_cold);
                    }
                    this.setViewBackClick("抽湿");
                    if (this.tag != null) {
                        this.setViewBackPre((String) this.tag);
                        this.animationView = this.switchView((String) this.tag);
                        if (this.animationView != null) {
                        }
                    }
                    this.mode_icon.setTag("抽湿");
                    break;
                // Same sequence, using the fan-only label.
                case R.id.wind:
                    this.tag = this.mode_icon.getTag();
                    if (this.toast("送风")) {
                        break;
                    }
                    if (irver == 1) {
                        this.controlMode(AirConditionControlActivity.jsonUtils, this.irstudy, "送风");
                    } else if (irver == 2) {
                        this.controlZhi("送风", this.irstudy);
                        this.mode_icon.setImageResource(R.drawable.blowing_in);
                    }
                    this.setViewBackClick("送风");
                    if (this.tag != null) {
                        this.setViewBackPre((String) this.tag);
                        this.animationView = this.switchView((String) this.tag);
                        if (this.animationView != null) {
                        }
                    }
                    this.mode_icon.setTag("送风");
                    break;
                case R.id.left_right_wind:
                    // Sweep buttons keep their own previous selection on air_control_line's tag,
                    // separate from the mode selection on mode_icon.
                    this.tag = this.air_control_line.getTag();
                    if (this.toast("左右扫风")) {
                        break;
                    }
                    // Sends the underscore string through controlWindl whatever the version.
                    this.controlWindl(this.irstudy);
                    this.setViewBackClick("左右扫风");
                    if (this.tag != null) {
                        this.setViewBackPre((String) this.tag);
                    }
                    this.air_control_line.setTag("左右扫风");
                    break;
                case R.id.up_down_wind:
                    this.tag = this.air_control_line.getTag();
                    if (this.toast("上下扫风")) {
                        break;
                    }
                    // Sends the underscore string through controlWindu whatever the version.
                    this.controlWindu(this.irstudy);
                    this.setViewBackClick("上下扫风");
                    if (this.tag != null) {
                        this.setViewBackPre((String) this.tag);
                    }
                    this.air_control_line.setTag("上下扫风");
                    break;
            }
            // A press on any view without a tag while the power tag is 0 marks the unit as on, so
            // the next power press sends off.
            if (view.getTag() == null && (int) this.viewById.getTag() == 0) {
                this.viewById.setTag(1);
            }
        }
    }

    /**
     * Returns the mode button for a mode label, or null for sweep labels and anything else.
     */
    private View switchView(final String s) {
        View view = null;
        switch (s) {
            case "自动": {
                view = this.auto_mode;
                break;
            }
            case "制冷": {
                view = this.cold;
                break;
            }
            case "制热": {
                view = this.hot;
                break;
            }
            case "抽湿": {
                view = this.swipe;
                break;
            }
            case "送风": {
                view = this.wind;
                break;
            }
        }
        return view;
    }

    /**
     * Returns true after showing a toast only when tag equals s. A null tag, as on the first press
     * or after power-off, lets the press through.
     */
    private boolean toast(final String s) {
        boolean b = false;
        if (this.tag != null) {
            final boolean equals = s.equals(this.tag);
            b = false;
            if (equals) {
                Commonutils.showToast(this, "您已处于" + s + "模式，请勿重复点击");
                b = true;
            }
        }
        return b;
    }

    /**
     * Sends a version 2 string with the current mode, temperature and speed plus the fixed up-down
     * code u1. It then shows the sweep label in a smaller font, which getWindMode later matches.
     */
    private void controlWindu(final int n) {
        final String speedControl = this.getSpeedControl();
        final int textTem = this.getTextTem();
        final String controlMode = this.controlMode(this.air_control_mode.getText().toString().trim());
        final String controlString = getControlString("on", controlMode, textTem, speedControl, "u1");
        jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : controlString, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
        this.air_control_line.setText(("上下扫风"));
        this.air_control_line.setTextSize(15.0f);
    }

    /**
     * Same as controlWindu but with the fixed left-right code l1 and label.
     */
    private void controlWindl(final int n) {
        final String speedControl = this.getSpeedControl();
        final int textTem = this.getTextTem();
        final String controlMode = this.controlMode(this.air_control_mode.getText().toString().trim());
        final String controlString = getControlString("on", controlMode, textTem, speedControl, "l1");
        jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : controlString, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
        this.air_control_line.setText("左右扫风");
        this.air_control_line.setTextSize(15.0f);
    }

    private void controlZhire(final int n) {
        this.controlZhi("制热", n);
    }

    /**
     * Version 2 decrease: 22 becomes 21 and is sent through switchMode, while a reading of 16
     * gives 15 and stops with a toast. An out-of-range display reads as 16, so it also stops.
     */
    private void controlMinusSign(final int n) {
        final String trim = this.air_control_mode.getText().toString().trim();
        int textTem = this.getTextTem();
        --textTem;
        if (textTem < 16) {
            Commonutils.showToast(this, "空调温度已达到最低温度");
        } else {
            this.switchMode(n, trim, textTem);
        }
    }

    /**
     * Version 2 increase: 30 gives 31 and stops with a toast, and a display outside 16..30 reads
     * as 16 and so steps to 17.
     */
    private void controlPlus(final int n) {
        final String trim = this.air_control_mode.getText().toString().trim();
        int textTem = this.getTextTem();
        ++textTem;
        if (textTem > 30) {
            Commonutils.showToast(this, "空调温度已达到最高温度");
        } else {
            this.switchMode(n, trim, textTem);
        }
    }

    /**
     * Sends temperature n2 with the mode letter for label s and the current speed and sweep codes,
     * with a fixed 7 in the type position for all five modes. The display changes only after a
     * send, and any other label only shows a toast.
     */
    private void switchMode(final int n, final String s, final int n2) {
        String controlString;
        switch (s) {
            case "制冷": {
                controlString = getControlString("on", "r", n2, this.getSpeedControl(), this.getWindMode());
                jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), 7, this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : controlString, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                this.setTextTem(n2);
                break;
            }
            case "制热": {
                controlString = getControlString("on", "h", n2, this.getSpeedControl(), this.getWindMode());
                jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), 7, this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : controlString, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                this.setTextTem(n2);
                break;
            }
            case "抽湿": {
                controlString = getControlString("on", "d", n2, this.getSpeedControl(), this.getWindMode());
                jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), 7, this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : controlString, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                this.setTextTem(n2);
                break;
            }
            case "送风": {
                controlString = getControlString("on", "w", n2, this.getSpeedControl(), this.getWindMode());
                jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), 7, this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : controlString, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                this.setTextTem(n2);
                break;
            }
            case "自动": {
                controlString = getControlString("on", "a", n2, this.getSpeedControl(), this.getWindMode());
                jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), 7, this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : controlString, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                this.setTextTem(n2);
                break;
            }
            default: {
                Commonutils.showToast(this, "该模式下面无法调节温度");
                break;
            }
        }
    }

    /**
     * Speed index stored on wind_speed's tag by controlFengsu or power-on. A missing or
     * non-integer tag fails the cast and yields 0.
     */
    private int getSpeed() {
        int intValue = 0;
        try {
            intValue = (int) this.wind_speed.getTag();
        } catch (Exception ex) {
        }
        return intValue;
    }

    /**
     * Turns air_control_line's text into the index for windu or windl: either sweep label gives 1,
     * 一档 through 九档 give 2 to 10, and anything else gives 0. Sweep labels are tested first, so
     * text with both a sweep label and a gear label gives 1.
     */
    private int getWind() {
        final String trim = this.air_control_line.getText().toString().trim();
        int n;
        if (trim.contains("左右扫风") || trim.contains("上下扫风")) {
            n = 1;
        } else if (trim.contains("一档")) {
            n = 2;
        } else if (trim.contains("二档")) {
            n = 3;
        } else if (trim.contains("三档")) {
            n = 4;
        } else if (trim.contains("四档")) {
            n = 5;
        } else if (trim.contains("五档")) {
            n = 6;
        } else if (trim.contains("六档")) {
            n = 7;
        } else if (trim.contains("七档")) {
            n = 8;
        } else if (trim.contains("八档")) {
            n = 9;
        } else if (trim.contains("九档")) {
            n = 10;
        } else {
            n = 0;
        }
        return n;
    }

    /**
     * Returns u0 unless the line shows a sweep label. In that case getWind returns 1, so text 上下扫风
     * gives windu.get(1) and 左右扫风 gives windl.get(1).
     */
    private String getWindMode() {
        String s = "u0";
        final String trim = this.air_control_line.getText().toString().trim();
        final int wind = this.getWind();
        if (trim.contains("上下扫风")) {
            s = AirConditionControlActivity.windu.get(wind);
        } else if (trim.contains("左右扫风")) {
            s = AirConditionControlActivity.windl.get(wind);
        }
        return s;
    }

    /**
     * Version 1 send of the table entry for the temperature currently shown.
     */
    private void controlZhi(final JsonUtils jsonUtils, final int n, final HashMap<Integer, String> hashMap) {
        final String s = hashMap.get(this.getTextTem());
        jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : s, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
    }

    /**
     * Uses the index on wind_speed's tag, so an untagged view uses entry 0.
     */
    private String getSpeedControl() {
        return AirConditionControlActivity.speed.get(this.getSpeed());
    }

    /**
     * Version 1 mode change. Cooling and heating send the table code for the shown temperature and
     * keep it, while the other three modes send the fixed codes ad, aw and aa and reset the
     * display to 18. An unknown label sends nothing.
     */
    private void controlMode(final JsonUtils jsonUtils, final int n, final String s) {
        switch (s) {
            case "制冷": {
                this.controlZhi(jsonUtils, n, this.coldCodes);
                this.air_control_mode.setText("制冷");
                this.mode_icon.setImageResource(R.drawable.snow_flake);
                break;
            }
            case "制热": {
                this.controlZhi(jsonUtils, n, this.heatCodes);
                this.air_control_mode.setText("制热");
                this.mode_icon.setImageResource(R.drawable.heat_ing);
                break;
            }
            case "抽湿": {
                jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : "ad", this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                this.setTextTem(18);
                this.air_control_mode.setText("抽湿");
                this.mode_icon.setImageResource(R.drawable.swipe_cold);
                break;
            }
            case "送风": {
                jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : "aw", this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                this.setTextTem(18);
                this.air_control_mode.setText("送风");
                this.mode_icon.setImageResource(R.drawable.blowing_in);
                break;
            }
            case "自动": {
                jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : "aa", this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
                this.setTextTem(18);
                this.air_control_mode.setText("自动");
                this.mode_icon.setImageResource(R.drawable.auto_matic);
                break;
            }
        }
    }

    /**
     * In version 1 only cooling and heating can change temperature; the code for the new
     * temperature comes from the matching table, and the display changes after the send.
     */
    private void controlPlus(final JsonUtils jsonUtils, final int n) {
        final String trim = this.air_control_mode.getText().toString().trim();
        int textTem = this.getTextTem();
        ++textTem;
        if (textTem > 30) {
            Commonutils.showToast(this, "空调温度已达到最高温度");
        } else {
            switch (trim) {
                case "制冷": {
                    this.controlZhi(jsonUtils, n, this.coldCodes, textTem);
                    this.setTextTem(textTem);
                    break;
                }
                case "制热": {
                    this.controlZhi(jsonUtils, n, this.heatCodes, textTem);
                    this.setTextTem(textTem);
                    break;
                }
                default: {
                    Commonutils.showToast(this, "该模式下面无法调节温度");
                    break;
                }
            }
        }
    }

    /**
     * Same as the three-argument form but with an explicit temperature n2, so the next step's code
     * is sent before the display changes.
     */
    private void controlZhi(final JsonUtils jsonUtils, final int n, final HashMap<Integer, String> hashMap, final int n2) {
        final String s = hashMap.get(n2);
        jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : s, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
    }

    /**
     * Mirror of the version 1 increase, with a floor of 16 instead of a ceiling of 30.
     */
    private void controlMinus(final JsonUtils jsonUtils, final int n) {
        final String trim = this.air_control_mode.getText().toString().trim();
        int textTem = this.getTextTem();
        --textTem;
        if (textTem < 16) {
            Commonutils.showToast(this, "空调温度已达到最低温度");
        } else {
            switch (trim) {
                case "制冷": {
                    this.controlZhi(jsonUtils, n, this.coldCodes, textTem);
                    this.setTextTem(textTem);
                    break;
                }
                case "制热": {
                    this.controlZhi(jsonUtils, n, this.heatCodes, textTem);
                    this.setTextTem(textTem);
                    break;
                }
                default: {
                    Commonutils.showToast(this, "该模式下面无法调节温度");
                    break;
                }
            }
        }
    }

    /**
     * Reacts only to user drags (b true), so progress set in code sends nothing; the progress
     * value is used directly as the speed index.
     */
    public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        if (b && this.equipmentBean != null) {
            this.controlFengsu(this.irstudy, n);
        }
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    /**
     * Sends the current mode, temperature and sweep with the speed code for index n2, then stores
     * n2 on wind_speed's tag for later commands. Icons exist for 0 to 3; any other index keeps the
     * previous icon.
     */
    private void controlFengsu(final int n, final int n2) {
        final String str = AirConditionControlActivity.speed.get(n2);
        final int textTem = this.getTextTem();
        final String windMode = this.getWindMode();
        final String controlMode = this.controlMode(this.air_control_mode.getText().toString().trim());
        final String controlString = getControlString("on", controlMode, textTem, str, windMode);
        jsonUtils.controlIrDevices(this.irDevicesBean.getIRCID(), this.irDevicesBean.getIRID() + "", (n == 0) ? 0 : 1, this.irDevicesBean.get_ROOMID(), this.irDevicesBean.getIRTYPE(), this.equipmentBean.getEQUIPMENT_SHORT_MAC(), (n == 1) ? "" : controlString, this.irDevicesBean.getIRZIP(), this.irDevicesBean.getIRVER());
        this.wind_speed.setTag(n2);
        switch (n2) {
            case 0: {
                this.wind_speed.setImageResource(R.drawable.wind_zero);
                break;
            }
            case 1: {
                this.wind_speed.setImageResource(R.drawable.wind_one);
                break;
            }
            case 2: {
                this.wind_speed.setImageResource(R.drawable.wind_two);
                break;
            }
            case 3: {
                this.wind_speed.setImageResource(R.drawable.wind_three);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.irDevicesBean != null) {
            // Saves the shown temperature text under IRID plus the id, which initView reads back
            // on the next start.
            SPUtils.put(this, "IRID" + this.irDevicesBean.getIRID(), this.int_tem.getText().toString());
        }
        AppManager.getAppManager().finishActivity(this);
    }
}
