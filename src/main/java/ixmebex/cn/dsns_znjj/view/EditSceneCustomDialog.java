/*
 * Dialog for editing or deleting one custom scene: its name, its trigger time and whether that
 * timer is enabled. The timer switch state lives in SPUtils under "OPEN_SCENE_TIME", not in a
 * field. initView seeds it from the scene, each toggle click flips it, and the confirm handler
 * reads it back as 1 or 0. The name field warns with toasts while typing. The confirm button
 * validates, skips saving when nothing changed, sends the edit through JsonUtils and notifies the
 * SureOrDeleteClickListener.
 */
package ixmebex.cn.dsns_znjj.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.Calendar;
import java.util.Objects;

public class EditSceneCustomDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private ToggleButton toggle;
    private EditText mode_name;
    /* 控制时间开关yes or no */
    private CheckBox onoff;
    private Context context;
    /**
     * Scene being edited. Confirm writes the new values into this same object, and both delete and
     * confirm read its SCENE_ID, so it must be non-null for those buttons.
     */
    private SceneBean sceneBean;
    private TextView mode_time;
    private Button sure;
    private Button cancel;
    private Button delete;
    private EquipmentSceneLayout equipmentSceneLayout;

    public EditSceneCustomDialog(Context context, SceneBean sceneBean, EquipmentSceneLayout equipmentSceneLayout) {
        super(context);
        this.context = context;
        this.sceneBean = sceneBean;
        this.equipmentSceneLayout = equipmentSceneLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_custom_scene);
        initView();
    }

    private void initView() {
        toggle = (ToggleButton) findViewById(R.id.toggle);
        toggle.setOnClickListener(this);
        mode_name = (EditText) findViewById(R.id.mode_name);
        mode_name.addTextChangedListener(this);
        mode_time = (TextView) findViewById(R.id.mode_time);
        mode_time.setOnClickListener(this);
        onoff = (CheckBox) findViewById(R.id.onoff);
        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        delete = (Button) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        // With no scene, the fields stay empty and OPEN_SCENE_TIME keeps whatever value was stored
        // before.
        if (sceneBean != null) {
            String sceneName = sceneBean.getSCENE_NAME();
            String sceneTime = sceneBean.getSCENE_TIME();
            int sceneTimeonff = sceneBean.getSCENE_TIMEONOFF();
            mode_name.setText(sceneName);
            // Places the cursor after the last character of the name.
            mode_name.setSelection(sceneName.length());
            mode_time.setText(sceneTime);
            // Saves the initial time under "time"; nothing in this dialog reads it back.
            SPUtils.put(context, "time", mode_time.getText().toString().trim());
            /*
             * 根据自定义场景定时开关状态选择ToggleButton的状态
             */
            if (sceneTimeonff == 1) {
                toggle.setToggleOn();
                SPUtils.put(context, "OPEN_SCENE_TIME", true);
            } else {
                toggle.setToggleOff();
                SPUtils.put(context, "OPEN_SCENE_TIME", false);
            }
        }
    }

    /**
     * Optional: every call on it is null-checked, so the dialog works without one but then sends
     * no callback.
     */
    private SureOrDeleteClickListener sureOrDeleteClickListener;

    public void setSureOrDeleteClickListener(SureOrDeleteClickListener sureOrDeleteClickListener) {
        this.sureOrDeleteClickListener = sureOrDeleteClickListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole text length is checked, not the count inserted by this change. The
        // toast only warns and does not block input.
        if (s.length() > 5) {
            Commonutils.showToast(context, "最多输入五个汉字");
        }
        // 中文正则表达式
        if (!s.toString().matches("^[\\u4E00-\\u9FA5]+$")) {
            // The pattern accepts only one or more characters in the range U+4E00 to U+9FA5, so
            // digits, Latin letters, spaces or an empty field all raise this toast.
            Commonutils.showToast(context, "请输入中文");
        }
        // Looks the typed name up among stored scenes. A match warns only when it belongs to a
        // different scene ID, so the scene's own current name gives no warning.
        SceneBean sceneBean = SceneDao.getInstance().query(s.toString());
        if (sceneBean != null && !Objects.equals(sceneBean.getSCENE_ID(), this.sceneBean.getSCENE_ID())) {
            Commonutils.showToast(context, "该场景名称已存在");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // One handler serves all five clickable views, dispatched by view id.
        int id = v.getId();
        switch (id) {
            case R.id.delete:
                JsonUtils jsonUtils = JsonUtils.getInstance();
                // Sends the delete for this scene ID and then notifies the listener; this branch
                // does not call dismiss().
                jsonUtils.deleteScene(sceneBean.getSCENE_ID());
                if (sureOrDeleteClickListener != null) {
                    sureOrDeleteClickListener.delete();
                }
                break;
            case R.id.toggle:
                // The stored flag, not the widget, decides the new state: a stored false turns the
                // switch on and saves true.
                if (!SPUtils.getBoolean(context, "OPEN_SCENE_TIME")) {
                    toggle.setToggleOn();
                    SPUtils.put(context, "OPEN_SCENE_TIME", true);
                } else {
                    toggle.setToggleOff();
                    SPUtils.put(context, "OPEN_SCENE_TIME", false);
                }
                break;
            case R.id.sure:
                String sceneName = mode_name.getText().toString().trim();
                // Rereads the saved scene by ID, and its toString() snapshot becomes the baseline
                // for detecting an unchanged edit. If no scene is found, the toast reports
                // reconnection and the dialog closes without saving.
                SceneBean query = SceneDao.getInstance().query(sceneBean.getSCENE_ID());
                if (query != null) {
                    String oldString = query.toString();
                    // Each failed check returns before dismiss(), which leaves the dialog open for
                    // correction.
                    if (TextUtils.isEmpty(sceneName)) {
                        Commonutils.showToast(context, "场景名称输入不能为空");
                        return;
                    } else {
                        if (!sceneName.matches("^[\\u4E00-\\u9FA5]+$")) {
                            Commonutils.showToast(context, "请输入中文");
                            return;
                        } else {
                            JsonUtils instance = JsonUtils.getInstance();
                            int onoff = 0;
                            String time = mode_time.getText().toString().trim();
                            if (TextUtils.isEmpty(time)) {
                                Commonutils.showToast(context, "时间不能输入为空");
                                return;
                            }
                            // 根据"OPEN_SCENE_TIME"的值判定开关状态
                            if (SPUtils.getBoolean(context, "OPEN_SCENE_TIME")) {
                                onoff = 1;
                            }
                            // These setters change the caller's bean in place, before the
                            // comparison and even when nothing is then sent.
                            sceneBean.setSCENE_NAME(sceneName);
                            sceneBean.setSCENE_TIME(time);
                            sceneBean.setSCENE_TIMEONOFF(onoff);
                            // Whether an edit counts as a change depends on what
                            // SceneBean.toString() includes; identical strings mean nothing is
                            // sent and the dialog just closes.
                            if (oldString.equals(sceneBean.toString())) {
                                Commonutils.showToast(context, "您未做更改");
                                dismiss();
                                return;
                            }
                            instance.modifyScene(sceneBean.getSCENE_ID(), sceneName, onoff, time);
                            // Records the values just sent, before the listener's sure() runs, so
                            // code outside this dialog can read them.
                            SPUtils.put(context, "OPERATION_SCENE_NAME", sceneName);
                            SPUtils.put(context, "OPERATION_SCENE_TIME", time);
                            SPUtils.put(context, "OPERATION_SCENE_ONOFF", onoff);
                            if (sureOrDeleteClickListener != null) {
                                sureOrDeleteClickListener.sure();
                            }

                        }
                    }
                } else {
                    Commonutils.showToast(context, "断网重连中,请稍后");
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.mode_time:
                // The picker opens at the current time, not at the scene's saved time.
                Calendar now = Calendar.getInstance();
                SetTimePickerDialog mTimePicker = new SetTimePickerDialog(
                        context, new SetTimePickerDialog.OnTimeSetListener() {
                    // Each field is zero-padded; for example 7, 5 and 3 become "07:05:03".
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute, int second) {
                        // 设置时间格式为2位数
                        mode_time.setText(String.format("%02d", hourOfDay)
                                + ":" + String.format("%02d", minute) + ":"
                                + String.format("%02d", second));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                        now.get(Calendar.SECOND),
                        // 是否是24小时制
                        true);
                mTimePicker.setTitle("设置时间");
                /** 当用户操作TimePickerDialog之外的区域时，是否让其消失 **/
                mTimePicker.setCanceledOnTouchOutside(false);
                mTimePicker.show();
                break;

            default:
                break;
        }
    }

    public interface SureOrDeleteClickListener {
        void sure();

        void delete();
    }
}
