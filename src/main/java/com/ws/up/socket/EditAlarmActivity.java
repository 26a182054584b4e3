/*
 * Lets the user create or edit an alarm timer for one device. The user picks a time of day, an on
 * or off action, a repeat flag and up to seven weekdays, then saves through
 * ControllerTimerOperations. onCreate reads dev_id and start_with_id from the intent. A nonzero
 * start_with_id preloads hour, minute, action and the week mask from the matching TimerController
 * node; a zero id makes save create a new timer instead of modifying one. The fields hour, minute,
 * turnOn and dayChecked hold the editing state: listeners update them, and save reads them back,
 * packing the repeat flag and days into one byte.
 */
package com.ws.up.socket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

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

public class EditAlarmActivity extends BaseActivity2 {

    private static final String TAG = EditAlarmActivity.class.getSimpleName();
    private long devId;
    private long timerId;
    private TextView deviceNameView;
    private TextView alarmTimeView;
    private TextView doView;
    private CheckBox repeatCheckBox;
    private Button dayButton1;
    private Button dayButton2;
    private Button dayButton3;
    private Button dayButton4;
    private Button dayButton5;
    private Button dayButton6;
    private Button dayButton7;
    private TimePicker timePicker;
    /**
     * Index i holds the button tagged i + 1; applyRepeatDays and toggleDay both rely on that
     * order.
     */
    private Button[] dayButtons = new Button[7];
    /**
     * Bit 7 is the repeat flag and bits 0 to 6 are the days, index 0 in bit 0; this value is
     * loaded from the node and only drawn, while saving rebuilds the mask from the check box and
     * dayChecked.
     */
    private byte repeatDays = 0;
    private boolean turnOn = false;
    private BaseDevice device;
    /**
     * dayChecked[i] mirrors bit i of the repeat mask and the look of dayButtons[i].
     */
    private boolean[] dayChecked = new boolean[7];
    /**
     * Set from the loaded node or the time picker; both stay 0 for a new alarm, shown as 00:00.
     */
    private int hour;
    private int minute;

    private void updateTimeText() {
        final String timeString = String
                .format("%02d:%02d", hour, minute);
        alarmTimeView.setText(timeString);
    }

    private void applyRepeatDays(byte days) {
        // Is repeat on ?
        final boolean repeatOn = (days & 1 << 7) != 0;
        if (repeatOn) {
            repeatCheckBox.setChecked(true);
        } else {
            repeatCheckBox.setChecked(false);
        }

        // What days are checked ?
        for (int i = 0; i < 7; ++i) {
            // Example: days 0x85 checks indices 0 and 2 and leaves the other five unchecked; all
            // seven buttons are restyled either way.
            dayChecked[i] = ((1 << i) & days) != 0;
            if (dayChecked[i]) {
                dayButtons[i].setBackgroundResource(R.drawable.wd_bg_selected);
                dayButtons[i].setTextColor(getResources().getColor(R.color.textColorWhite));
            } else {
                dayButtons[i].setBackgroundResource(R.drawable.wd_bg);
                dayButtons[i].setTextColor(getResources().getColor(R.color.textColor));
            }
        }
    }

    /**
     * which is the position in the choices array built by showActionDialog: 0 is turn on and 1 is
     * turn off. Any other value leaves turnOn unchanged but still refreshes the text.
     */
    final void onActionChosen(DialogInterface dialog, final int which) {
        switch (which) {
            case 0:
                turnOn = true;
                break;
            case 1:
                turnOn = false;
                break;
            default:
                break;
        }
        updateActionText();
    }

    void toggleDay(final View view) {
        // The tag must be an Integer from 1 to 7 as set in onCreate, so tag - 1 indexes both
        // dayChecked and dayButtons.
        final int tag = (Integer) view.getTag();
        dayChecked[tag - 1] = !dayChecked[tag - 1];

        if (dayChecked[tag - 1]) {
            view.setBackgroundResource(R.drawable.wd_bg_selected);
            dayButtons[tag - 1].setTextColor(getResources().getColor(R.color.textColorWhite));
        } else {
            view.setBackgroundResource(R.drawable.wd_bg);
            dayButtons[tag - 1].setTextColor(getResources().getColor(R.color.textColor));
        }
    }

    /**
     * Called through the listener set in showTimePicker; the dialog has no confirm button, so each
     * change updates hour and minute at once.
     */
    final void onTimeSet(TimePicker view, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        updateTimeText();
    }

    final void onChooseActionClick(final View v) {
        this.showActionDialog();
    }

    final void onAlarmTimeClick(final View v) {
        this.showTimePicker();
    }

    private void showTimePicker() {
        // A new picker is built on every open, and it is not set to the current hour and minute
        // fields.
        this.timePicker = new TimePicker(this);
        this.timePicker.setOnTimeChangedListener(AlarmTimeChangeListener.create(this));
        this.timePicker.setIs24HourView(true);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(this.timePicker);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    final void onSaveClick(View v) {
        save();
    }

    private void updateActionText() {
        if (turnOn) {
            doView.setText(R.string.turn_on);
        } else {
            doView.setText(R.string.turn_off);
        }
    }

    final void onBackClick(View v) {
        this.finish();
    }

    private void showActionDialog() {
        String[] choices = { getString(R.string.turn_on),
                getString(R.string.turn_off) };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(choices,
                AlarmDialogClickListener.create(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private byte readRepeatMask() {
        byte ret = 0;
        if (repeatCheckBox.isChecked()) {
            // (byte) (1 << 7) is -128, the repeat flag bit.
            ret = (byte) (1 << 7);
        }

        for (int i = 0; i < dayChecked.length; ++i) {
            if (dayChecked[i]) {
                // The cast applies to 1 before the shift, and the compound |= narrows back to
                // byte. Example: repeat on with indices 0 and 2 gives 0x80 | 0x01 | 0x04 = 0x85.
                ret |= (byte) 1 << i;
            }
        }
        return ret;
    }

    private void save() {
        // A timerId of 0 means the start_with_id extra was absent or 0, so a new timer is created.
        if (timerId == 0) {
            createAlarm();
        } else {
            modifyAlarm();
        }
    }

    private void createAlarm() {
        final TimerConfiguration conf = new TimerConfiguration();
        // The task name is the same localized label that updateActionText shows in the action row.
        conf.taskName = turnOn ? this.getString(R.string.turn_on) : this.getString(R.string.turn_off);
        conf.timeStr = String.format("%02d:%02d", hour, minute);
        conf.devId = new UniId(devId);
        // The two task codes are picked by turnOn alone; modifyAlarm sends the same pair.
        conf.timerTask = turnOn ? 458759 : 458752;
        conf.timerType = TimerType.ALARM;
        conf.hourOfDay = hour;
        conf.minute = minute;
        conf.repeatPattern = readRepeatMask();
        // Timers by timer id (start_with_id, the TimerController nodes the timer list shows): ControllerTimerOperations.
        new ControllerTimerOperations().createNewTimerTask(conf, new UpdateCallbackA(this));
    }

    private void modifyAlarm() {
        // Sends the same time, mask, task code, name and time string as createAlarm, keyed by the
        // existing timerId; devId is not passed.
        new ControllerTimerOperations()
                .modifyAlarmTask(timerId, hour, minute, readRepeatMask(),
                turnOn ? 458759 : 458752,
                turnOn ? this.getString(R.string.turn_on) : this.getString(R.string.turn_off),
                String.format("%02d:%02d", hour, minute),
                new UpdateCallbackB(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_alarm);
        findViewById(R.id.ivBack).setOnClickListener(AlarmSaveClickListener.create(this));
        findViewById(R.id.btnSave).setOnClickListener(AlarmDeleteClickListener.create(this));
        repeatCheckBox = findViewById(R.id.cbRepeat);
        deviceNameView = findViewById(R.id.tvDeviceName);
        doView = findViewById(R.id.tvDo);
        final Intent intent = getIntent();
        // A missing dev_id leaves devId 0: no device is looked up, the name view keeps its layout
        // text, and createAlarm still builds a UniId from 0.
        devId = intent.getLongExtra("dev_id", 0);
        if (devId != 0) {
            device = CoreData.getInstance().idManager
                    .findDevice(new UniId(devId));
            deviceNameView.setText(device.getName());
        }
        timerId = intent.getLongExtra("start_with_id", 0);
        if (timerId != 0) {
            TimerController.TimerNode node = (TimerController.TimerNode) CoreData.timerController.nodes.get(timerId);
            // If no node is found, the defaults are kept: 00:00, turn off, no days and no repeat,
            // while timerId stays nonzero so save still modifies.
            if (node != null) {
                repeatDays = node.weekMask;
                // timeSeconds is split into hour and minute; for example 27000 gives hour 7 and
                // minute 30, shown as 07:30.
                hour = (int) (node.timeSeconds / 3600);
                minute = (int) (node.timeSeconds % 3600 / 60);
                // Only taskPoint 10 counts as turn on; any other value loads as turn off.
                turnOn = node.taskPoint == 10;
            }
        }

        findViewById(R.id.rlAlarmTime).setOnClickListener(AlarmCancelClickListener.create(EditAlarmActivity.this));
        findViewById(R.id.rlDo).setOnClickListener(AlarmTestClickListener.create(EditAlarmActivity.this));
        alarmTimeView = findViewById(R.id.tvAlarmTime);
        dayButton1 = findViewById(R.id.btn1);
        dayButton2 = findViewById(R.id.btn2);
        dayButton3 = findViewById(R.id.btn3);
        dayButton4 = findViewById(R.id.btn4);
        dayButton5 = findViewById(R.id.btn5);
        dayButton6 = findViewById(R.id.btn6);
        dayButton7 = findViewById(R.id.btn7);

        // These tags are what toggleDay subtracts 1 from to find the index.
        dayButton1.setTag(1);
        dayButton2.setTag(2);
        dayButton3.setTag(3);
        dayButton4.setTag(4);
        dayButton5.setTag(5);
        dayButton6.setTag(6);
        dayButton7.setTag(7);

        dayButton1.setOnClickListener(AlarmClickRelayThree.create(this));
        dayButton2.setOnClickListener(AlarmClickRelayFour.create(this));
        dayButton3.setOnClickListener(AlarmClickRelayFive.create(this));
        dayButton4.setOnClickListener(AlarmClickRelaySix.create(this));
        dayButton5.setOnClickListener(AlarmClickRelaySeven.create(this));
        dayButton6.setOnClickListener(AlarmClickRelayOne.create(this));
        dayButton7.setOnClickListener(AlarmClickRelayTwo.create(this));

        // The array is filled only here, so applyRepeatDays must run after this point.
        dayButtons[0] = dayButton1;
        dayButtons[1] = dayButton2;
        dayButtons[2] = dayButton3;
        dayButtons[3] = dayButton4;
        dayButtons[4] = dayButton5;
        dayButtons[5] = dayButton6;
        dayButtons[6] = dayButton7;

        // These calls draw the loaded or default state; they need alarmTimeView, doView and the
        // day buttons assigned above.
        this.updateTimeText();
        this.updateActionText();
        applyRepeatDays(repeatDays);
    }
}
