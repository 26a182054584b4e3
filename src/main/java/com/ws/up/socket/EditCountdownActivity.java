/*
 * Lets the user create or edit a countdown timer for one device. The user picks hours, minutes and
 * seconds and an on or off action, then saves through ControllerTimerOperations. onCreate reads
 * dev_id and start_with_id from the intent. A nonzero start_with_id preloads the duration and
 * action from the matching TimerController node; a zero id makes save create a new timer. The
 * duration is kept as separate hours, minutes and seconds fields and joined into total seconds
 * only when saving.
 */
package com.ws.up.socket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.sdk.impl.ControllerTimerOperations;
import com.ws.sdk.api.TimerConfiguration;
import com.ws.sdk.api.TimerType;
import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.ui.activity.BaseActivity2;
import com.ws.up.ui.view.CountdownPickerDialog;
import com.ws.up.ui.view.TimePicker;

public class EditCountdownActivity extends BaseActivity2 {

    private long devId;
    private long timerId = 0;
    private TextView actionView;
    private TextView countdownTimeView;
    /**
     * Each unit is stored apart; getTotalSeconds joins them, and onTimeSet overwrites all three
     * together.
     */
    private int seconds = 0;
    private int minutes = 0;
    private int hours = 0;
    private boolean turnOn = false;
    /**
     * Label shown in the action row and sent as the task name; onCreate and onActionSelected set
     * it together with turnOn so the two agree.
     */
    private String actionName;
    private BaseDevice device;
    private CountdownPickerDialog countdownDialog;

    private void updateTimeText() {
        final String timeString = String
                .format("%02d:%02d:%02d", hours, minutes,
                        seconds);
        countdownTimeView.setText(timeString);
    }

    void onDialogDismissed(DialogInterface dialog) {
        // Clearing the reference drops the dismissed picker; showCountdownPicker builds a new one
        // on the next open.
        countdownDialog = null;
    }

    /**
     * 保存按钮点击事件
     */
    void onSaveClick(View v) {
        save();
    }

    final void onTimeSet(TimePicker view, int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        updateTimeText();
    }

    /**
     * choices is the same array showActionDialog gave the dialog, so which indexes it directly: 0
     * is turn on and 1 is turn off. Other values leave both fields unchanged, and the old label is
     * set again.
     */
    final void onActionSelected(String[] choices, DialogInterface dialog, final int which) {
        switch (which) {
            case 0:
                turnOn = true;
                actionName = choices[0];
                break;
            case 1:
                turnOn = false;
                actionName = choices[1];
                break;
            default:
                break;
        }
        actionView.setText(actionName);
    }

    /**
     * 点击动作录入
     */
    final void onDoClick(View v) {
        this.showActionDialog();
    }

    /**
     * 点击倒计时时间录入
     */
    final void onCountdownClick(View v) {
        this.showCountdownPicker();
    }

    /**
     * 显示倒计时时间录入
     */
    private void showCountdownPicker() {
        // The picker always opens at 0, 0, 0 rather than at the current duration.
        this.countdownDialog = new CountdownPickerDialog(this,
                EditCountdownTimeSetListener.create(this), 0, 0, 0, true);
        this.countdownDialog.setOnDismissListener(EditCountdownDismissListener.create(this));
        this.countdownDialog.show();
    }

    final void onBackClick(View v) {
        this.finish();
    }

    /**
     * 显示动作对话框
     */
    private void showActionDialog() {
        String[] choices = {getString(R.string.turn_on),
                getString(R.string.turn_off)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(choices,
                EditCountdownItemClickListener.create(this, choices));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private long getTotalSeconds() {
        // Example: 1 hour, 2 minutes and 5 seconds give 3600 + 120 + 5 = 3725.
        return 3600 * hours + minutes * 60 + seconds;
    }

    /**
     * 保存
     */
    private void save() {
        if (timerId == 0) {
            createCountdown();
        } else {
            modifyCountdown();
        }
    }

    private void createCountdown() {
        final TimerConfiguration conf = new TimerConfiguration();
        conf.taskName = this.actionName;
        conf.timeStr = String.format("%02d:%02d:%02d",
                this.hours, this.minutes, this.seconds);
        conf.devId = new UniId(this.devId);
        // The two task codes are picked by turnOn alone; modifyCountdown sends the same pair.
        conf.timerTask = this.turnOn ? 458759 : 458752;
        conf.timerType = TimerType.COUNTDOWN;
        // The long total is narrowed to int for countDown.
        conf.countDown = (int) this.getTotalSeconds();
        // Timers by timer id (start_with_id, the TimerController nodes the timer list shows): ControllerTimerOperations.
        new ControllerTimerOperations().createNewTimerTask(conf,
                new EditCountdownOperationCallback(this));
    }

    private void modifyCountdown() {
        // Sends the total seconds, task code, name and formatted time for the existing timerId;
        // devId is not passed.
        new ControllerTimerOperations()
                .modifyCountdownTask(timerId, (int) getTotalSeconds(),
                turnOn ? 458759 : 458752,
                actionName,
                String.format("%02d:%02d:%02d", hours, minutes, seconds),
                new EditCountdownSecondOperationCallback(this) );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_countdown);
        this.findViewById(R.id.ivBack).setOnClickListener(EditCountdownFirstClickListener.create(EditCountdownActivity.this));
        this.findViewById(R.id.rlCountdownTime).setOnClickListener(EditCountdownSecondClickListener.create(EditCountdownActivity.this));
        this.findViewById(R.id.rlDo).setOnClickListener(EditCountdownThirdClickListener.create(EditCountdownActivity.this));
        this.findViewById(R.id.btnSave).setOnClickListener(EditCountdownFourthClickListener.create(EditCountdownActivity.this));
        this.actionView = this.findViewById(R.id.tvCountdownDo);
        this.countdownTimeView = this.findViewById(R.id.tvCountdownTime);
        // Determine device.
        final Intent intent = getIntent();
        // A missing dev_id leaves 0, so no device is looked up and the name view is not set.
        this.devId = intent.getLongExtra("dev_id", 0);

        if (this.devId != 0) {
            final TextView devNameView = this.findViewById(R.id.tvDeviceName);
            final UniId uId = new UniId(this.devId);
            this.device = CoreData.getInstance().idManager
                    .findDevice(uId);
            devNameView.setText(device.getName());
        }
        this.timerId = intent.getLongExtra("start_with_id", 0);
        // Set before the node is read, so a new countdown, or one whose node is not found, shows
        // and saves turn off.
        this.actionName = this.getString(R.string.turn_off);

        if (this.timerId != 0) {
            final TimerController.TimerNode node = (TimerController.TimerNode) CoreData.timerController.nodes
                    .get(timerId);

            if (node != null) {
                // timeSeconds is split into units: 3725 gives hours 1, minutes 2 and seconds 5.
                this.hours = (int) (node.timeSeconds / 3600);
                this.minutes = (int) (node.timeSeconds % 3600 / 60);
                this.seconds = (int) (node.timeSeconds % 60);
                // Only taskPoint 10 loads as turn on.
                this.turnOn = node.taskPoint == 10;
                this.actionName = this.getString(this.turnOn ? R.string.turn_on : R.string.turn_off);
            }
        }
        // Draws the loaded or default state once; later changes arrive through onActionSelected
        // and onTimeSet.
        this.actionView.setText(this.actionName);
        this.updateTimeText();
    }
}
