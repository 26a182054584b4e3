/*
 * Shows and edits the alarm settings of a cat-eye device identified by the "uid" extra. onCreate
 * subscribes to EventBus and asks CatEyeUtils for the current settings. The answer arrives as a
 * CatEyesAlarmBean on the main thread, and onMessage writes it into six text views as display
 * strings. Tapping a row opens one shared dialog, and the chosen string replaces that row's text.
 * Submit parses the six strings back into integers, sends them with setDevicePir and asks for the
 * settings again, so the text views are the only place edited values are kept between the dialog
 * and submit.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.CatEyesAlarmBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;
import ixmebex.cn.dsns_znjj.view.CatEyesAlarmSettingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CatEyealarmSettingActivity extends BaseActivity {

    private EventBus eventBus;
    private CatEyeUtils catEyeUtils;
    /**
     * Gates every click in onClick; it turns true only after the first bean has filled the views
     * and catEyeUtils.
     */
    private boolean success = false;
    /**
     * One list is reused for every dialog. It is cleared and refilled for each row, and the item
     * listener indexes into it by the clicked position.
     */
    private List<String> catEyesAlarmSetting;//设置布防数据源
    private CatEyesAlarmBean catEyesAlarmBean;
    private String uid;
    /**
     * Records which row opened the dialog, 1 to 6 in the order model, amount, ring, sensitivity,
     * seconds, volume. The item listener reads it at click time to pick the text view to update.
     */
    int type = 0;

    @BindView(R.id.tv_cat_eyes_alarm_amount)
    TextView tvCatEyesAlarmAmount;
    @BindView(R.id.tv_cat_eyes_alarm_model)
    TextView tvCatEyesAlarmModel;
    @BindView(R.id.tv_cat_eyes_alarm_responserate)
    TextView tvCatEyesAlarmResponserate;
    @BindView(R.id.tv_cat_eyes_alarm_ring)
    TextView tvCatEyesAlarmRing;
    @BindView(R.id.tv_cat_eyes_alarm_second)
    TextView tvCatEyesAlarmSecond;
    @BindView(R.id.tv_cat_eyes_alarm_volume)
    TextView tvCatEyesAlarmVolume;
    CatEyesAlarmSettingDialog catEyesAlarmSettingDialog;//猫眼设置布防数据dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commonutils.showToast(this, "亲,正在努力加载数据");
        uid = getIntent().getStringExtra("uid");
        eventBus = EventBus.getDefault();
        // Registered before the request below is sent, so the event carrying its answer can reach
        // onMessage.
        eventBus.register(this);
        setContentView(R.layout.activity_cat_eyealarm_setting);
        ButterKnife.bind(this);
        // Only sends the request; the settings come back later as a CatEyesAlarmBean event handled
        // by onMessage.
        CatEyeUtils.geCatEyeUtilstInstance().getDevicePir(uid);
    }

    //接收布防数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CatEyesAlarmBean cabb) {
        catEyesAlarmBean = cabb;
        // catEyeUtils is assigned only here, so submit depends on success being true.
        catEyeUtils = CatEyeUtils.geCatEyeUtilstInstance();
        initView();

        // Set after initView, so clicks are accepted only once all six views hold parseable text.
        success = true;
    }

    private void initView() {
        // Format 0 shows 拍照 and any other value shows 录像. Submit maps these back to 0 and 1, so a
        // stored format of 2 would be sent as 1.
        tvCatEyesAlarmModel.setText(catEyesAlarmBean.getFormat() == 0 ? "拍照" : "录像");
        tvCatEyesAlarmAmount.setText(catEyesAlarmBean.getCapture_num() + "张");
        tvCatEyesAlarmRing.setText("铃声" + catEyesAlarmBean.getRingtone());
        // Sensitivity 1 shows 高 and anything else shows 低. Submit sends 低 as 2, so a stored 0
        // would go back as 2.
        tvCatEyesAlarmResponserate.setText(catEyesAlarmBean.getSense_sensitivity() == 1 ? "高" : "低");
        tvCatEyesAlarmSecond.setText(catEyesAlarmBean.getSense_time()+"秒");
        tvCatEyesAlarmVolume.setText(catEyesAlarmBean.getVolume()+"级");
    }

    @OnClick({R.id.iv_buck, R.id.tv_cat_eye_alarm_setting_submit, R.id.rl_cat_eyes_alarm_model, R.id.rl_cat_eyes_alarm_amount,
            R.id.rl_cat_eyes_alarm_ring, R.id.rl_cat_eyes_alarm_responserate, R.id.rl_cat_eyes_alarm_second, R.id.rl_cat_eyes_alarm_volume})
    public void onClick(View view) {
        // Until the first bean arrives, every button is blocked, including the back arrow.
        if (!success) {
            Commonutils.showToast(this, "数据加载中,请稍候");
            return;
        }
        switch (view.getId()) {
            case R.id.iv_buck:
                finish();
                break;
            case R.id.tv_cat_eye_alarm_setting_submit:

                // Strips the unit before parsing, e.g. "10秒" gives "10" and then 10.
                String secondsText = tvCatEyesAlarmSecond.getText().toString().trim().replace("秒", "");
                int sense_time = Integer.valueOf(secondsText);

                boolean contains = "高".equals(tvCatEyesAlarmResponserate.getText().toString().trim());
                int sense_sensitivity;
                if (contains) {//与高匹配
                    sense_sensitivity = 1;
                } else {//不匹配设为低
                    sense_sensitivity = 2;
                }
                // Takes the third character after the two-character prefix, e.g. "铃声3" gives 3.
                // This holds for the single-digit values 1 to 6 that the dialog offers.
                String ring = tvCatEyesAlarmRing.getText().toString().trim().substring(2, 3);
                int ringtone = Integer.valueOf(ring);
                // Reads only the first character, e.g. "7级" gives 7, which covers the dialog's
                // range of 1 to 7.
                String volume1 = tvCatEyesAlarmVolume.getText().toString().trim().substring(0, 1);
                int volume = Integer.valueOf(volume1);
                // e.g. "5张" gives 5. The dialog offers only 1, 3 or 5.
                String ps = tvCatEyesAlarmAmount.getText().toString().trim().substring(0, 1);
                int photo_num = Integer.valueOf(ps);
                boolean pz = "拍照".equals(tvCatEyesAlarmModel.getText().toString().trim());
                int shoot_means;
                if (pz) {
                    shoot_means = 0;
                } else {
                    shoot_means = 1;
                }
                //发送设置参数
                catEyeUtils.setDevicePir(uid, sense_time, sense_sensitivity, ringtone, volume, photo_num, shoot_means);
                // The toast appears right after sending, without waiting for any reply from the
                // device.
                Commonutils.showToast(this, "亲,设置成功了");
                // Asks for the settings again so the next bean event redraws the views with what
                // the device now holds.
                catEyeUtils.getDevicePir(uid);
                break;
            case R.id.rl_cat_eyes_alarm_model://猫眼报警模式
            case R.id.rl_cat_eyes_alarm_amount://猫眼照片数量
            case R.id.rl_cat_eyes_alarm_ring://猫眼报警铃声
            case R.id.rl_cat_eyes_alarm_responserate://猫眼报警敏感度
            case R.id.rl_cat_eyes_alarm_second://猫眼报警敏感时间
            case R.id.rl_cat_eyes_alarm_volume://猫眼报警报警音量
                //其他对话的方法相同
                onAlarmDataClick(view);
                break;
            default:
                break;
        }
    }

    /**
     * activity中关于报警设置的对话框功能抽取
     */
    public void onAlarmDataClick(View view) {
        // The list and dialog are created on first use and then reused for every row.
        if (catEyesAlarmSetting == null)
            catEyesAlarmSetting = new ArrayList<>();
        if (catEyesAlarmSettingDialog == null)
            catEyesAlarmSettingDialog = new CatEyesAlarmSettingDialog(this);
        // Clears the previous row's choices so the positions match only the options added below.
        catEyesAlarmSetting.clear();

        switch (view.getId()) {
            case R.id.rl_cat_eyes_alarm_model:
                type = 1;
                catEyesAlarmSetting.add("拍照");
                catEyesAlarmSetting.add("录像");
                break;
            case R.id.rl_cat_eyes_alarm_amount:
                type = 2;
                catEyesAlarmSetting.add("1张");
                catEyesAlarmSetting.add("3张");
                catEyesAlarmSetting.add("5张");
                break;
            case R.id.rl_cat_eyes_alarm_ring:
                type = 3;
                // Adds 铃声1 through 铃声6.
                for (int i = 1; i < 7; i++) {
                    catEyesAlarmSetting.add("铃声" + i);
                }
                break;
            case R.id.rl_cat_eyes_alarm_responserate:
                type = 4;
                catEyesAlarmSetting.add("高");
                catEyesAlarmSetting.add("低");
                break;
            case R.id.rl_cat_eyes_alarm_second:
                type = 5;
                catEyesAlarmSetting.add("1秒");
                catEyesAlarmSetting.add("3秒");
                catEyesAlarmSetting.add("5秒");
                catEyesAlarmSetting.add("10秒");
                catEyesAlarmSetting.add("15秒");
                catEyesAlarmSetting.add("20秒");
                break;

            case R.id.rl_cat_eyes_alarm_volume:
                type = 6;
                // Adds 1级 through 7级.
                for (int i = 1; i <= 7; i++) {
                    catEyesAlarmSetting.add(i + "级");
                }
                break;
        }
        catEyesAlarmSettingDialog.setData(catEyesAlarmSetting);
        // The listener is set again each time the dialog opens. It reads type and the list when an
        // item is clicked, so the position refers to the list just filled.
        catEyesAlarmSettingDialog.setOnCatEyesAlarmItemClickListener(new CatEyesAlarmSettingDialog.OnCatEyesAlarmItemClickListener() {
            @Override
            public void onCatAlarmItemListemer(int posstion) {

                switch (type) {
                    case 1:
                        tvCatEyesAlarmModel.setText(catEyesAlarmSetting.get(posstion));
                        break;
                    case 2:
                        tvCatEyesAlarmAmount.setText(catEyesAlarmSetting.get(posstion));
                        break;
                    case 3:
                        tvCatEyesAlarmRing.setText(catEyesAlarmSetting.get(posstion));
                        break;
                    case 4:
                        tvCatEyesAlarmResponserate.setText(catEyesAlarmSetting.get(posstion));
                        break;
                    case 5:
                        tvCatEyesAlarmSecond.setText(catEyesAlarmSetting.get(posstion));
                        break;
                    case 6:
                        tvCatEyesAlarmVolume.setText(catEyesAlarmSetting.get(posstion));
                        break;
                }
            }
        });
        catEyesAlarmSettingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters to match the register call in onCreate.
        eventBus.unregister(this);
        super.onDestroy();
    }
}
