/*
 * Form for creating or editing a timer alarm: a task name, one connected device, an action, a time
 * as hours, minutes and seconds, and a weekday repeat mask. onCreateView binds the views and fills
 * both spinners before it reads any task to edit from the host activity's intent, because that
 * lookup searches the device list. The day labels, the repeat box and the spinners update
 * repeatFlags, selectedItem and taskId through the listener methods. Saving validates the form,
 * returns the values to the host activity under the same extra keys it reads, and finishes it;
 * cancelling finishes with RESULT_CANCELED.
 */
package com.ws.up.ui.frags.scene;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ws.up.R;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.utils.TaskPool;

import java.util.ArrayList;

public class AddAlarmFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener
{
    private static final String TAG = AddAlarmFragment.class.getSimpleName();

    private EditText taskNameEdit;
    Spinner deviceSpinner;
    Spinner actionSpinner;
    private TextView sunView;
    private TextView monView;
    private TextView tueView;
    private TextView wedView;
    private TextView thuView;
    private TextView friView;
    private TextView satView;
    private TextView cancelView;
    private TextView addView;
    private CheckBox repeatBox;
    private EditText hourEdit;
    private EditText minuteEdit;
    private EditText secondEdit;
    // properties
    private long startId = 0;
    /**
     * Device chosen in the device spinner; null until a selection arrives, and reset to null when
     * loadDevices finds no connected device.
     */
    private GroupCtrlItem selectedItem = null;
    /**
     * Connected GroupCtrlItems, kept index-aligned with the spinner's names so a spinner position
     * indexes this list directly.
     */
    private ArrayList devices = new ArrayList();
    private String taskName = null;
    /**
     * Position in the action spinner (the timer_tasks array); -1 means none chosen, which
     * validateInput rejects without a toast. Package-private so SelectTask can read it.
     */
    int taskId = -1;
    /**
     * Bits 0x01 to 0x20 are Monday to Saturday, 0x40 is Sunday, and 0x80 is the weekly repeat
     * checkbox.
     */
    private byte repeatFlags = 0;
    /**
     * Total seconds, built from the three edit fields by validateInput and split back by showTime.
     */
    private long taskTime = 0;

    /**
     * Turns a null or empty field into "0" so Long.parseLong in validateInput gets a number for
     * blank fields.
     */
    private String valueOrZero(String text) {
        String res = null;
        if (text == null || text.length() < 1)
            res = "0";
        else
            res = text;
        return res;
    }

    /**
     * Acts only when the intent carries a non-zero start_with_id; it then restores the task fields
     * and looks up the task's device by uid among the connected devices. A match fills the form
     * and queues SelectTask to set both spinners; no match shows a not-connected toast and leaves
     * the views unchanged, and an empty device list skips the lookup with no toast.
     */
    private void loadTaskFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            startId = intent.getLongExtra("start_with_id", 0);
            if (startId != 0) {
                taskName = intent.getStringExtra("task_name");
                taskTime = intent.getLongExtra("task_time", 0);
                taskId = intent.getIntExtra("task_id", 0);
                byte[] id = intent.getByteArrayExtra("task_dev");
                repeatFlags = intent.getByteExtra("task_rep", (byte)0);
                UniId uid = new UniId(id);
                if (devices.isEmpty() == false) {
                    boolean found = false;
                    int pos = 0;
                    for (pos = 0; pos < devices.size(); pos++) {
                        GroupCtrlItem ctrlItem = (GroupCtrlItem)devices.get(pos);
                        if (ctrlItem.getSlave().getUid().equals(uid)) {
                            found = true;
                            break;
                        }
                    }
                    if (found == false) {
                        Toast.makeText(getActivity(), R.string.alert_device_not_connected, Toast.LENGTH_LONG).show();
                    }
                    else {
                        showTime(taskTime);
                        updateRepeatCheck();
                        updateDayColors();
                        taskNameEdit.setText(taskName);
                        addView.setText(R.string.update);
                        TaskPool taskPool = TaskPool.DefSeqTaskPool();
                        // The spinner selections are applied later by SelectTask through the task
                        // pool, not here; pos is the matched index, which is valid for both
                        // devices and the spinner.
                        taskPool.PushTask(new SelectTask(this, pos), 1000);
                    }
                }
            }
        }
    }

    private void setTaskId(int id) {
        taskId = id;
    }

    /**
     * Splits a seconds total into the three fields, e.g. 3725 gives hours 1, minutes 2, seconds 5.
     */
    private void showTime(long t) {
        long seconds, minutes, hours;
        seconds = t % 60;
        minutes = t / 60 % 60;
        hours = t / 3600;

        hourEdit.setText(""+hours);
        minuteEdit.setText(""+minutes);
        secondEdit.setText(""+seconds);
    }

    /**
     * Paints each day label red when its bit in repeatFlags is set and black when clear; called
     * after every change to the mask.
     */
    private void updateDayColors()
    {
        if ((repeatFlags & 0x01) != 0) {
            monView.setTextColor(Color.RED);
        }
        else {
            monView.setTextColor(Color.BLACK);
        }
        if ((repeatFlags & 0x02) != 0) {
            tueView.setTextColor(Color.RED);
        }
        else {
            tueView.setTextColor(Color.BLACK);
        }
        if ((repeatFlags & 0x04) != 0) {
            wedView.setTextColor(Color.RED);
        }
        else {
            wedView.setTextColor(Color.BLACK);
        }
        if ((repeatFlags & 0x08) != 0) {
            thuView.setTextColor(Color.RED);
        }
        else {
            thuView.setTextColor(Color.BLACK);
        }
        if ((repeatFlags & 0x10) != 0) {
            friView.setTextColor(Color.RED);
        }
        else {
            friView.setTextColor(Color.BLACK);
        }
        if ((repeatFlags & 0x20) != 0) {
            satView.setTextColor(Color.RED);
        }
        else {
            satView.setTextColor(Color.BLACK);
        }
        if ((repeatFlags & 0x40) != 0) {
            sunView.setTextColor(Color.RED);
        }
        else {
            sunView.setTextColor(Color.BLACK);
        }
    }

    /**
     * The position comes from the device spinner, whose entries line up with devices.
     */
    private void selectDevice(int position) {
        selectedItem = (GroupCtrlItem) devices.get(position);
    }

    /**
     * Mirrors bit 0x80 onto the checkbox; a state change fires onCheckedChanged, which writes the
     * same bit back.
     */
    private void updateRepeatCheck() {
        if ((repeatFlags & 0x80) != 0)
            repeatBox.setChecked(true);
        else
            repeatBox.setChecked(false);
    }

    /**
     * Rebuilds devices and the spinner from the default group, keeping items whose slave and
     * connection id are non-null, whose slave type is 3 or less, and whose connection reports
     * CONN_STATUS_CONNECTED. The previous selectedItem is selected again if it is still listed; an
     * empty result clears the spinner and selectedItem and shows a toast. The action spinner is
     * rebuilt each time and keeps taskId when it is a valid position.
     */
    private void loadDevices()
    {
        devices.clear();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<GroupCtrlItem> ctrlItems = CoreData.getDefaultGroup().getItems();
        for (GroupCtrlItem ctrl : ctrlItems) {
            if (ctrl.getSlave() != null && ctrl.getSlave().getConnId() != null) {
                if (ctrl.getSlave().getSlaveType() > 3) continue;
            }
            else continue;
            // check connection status.
            CommConnection conn = CoreData.getInstance().connManager.getConnection(ctrl.getSlave().getConnId());
            if (conn != null && conn.ConnStatus() == CommConnection.CONN_STATUS_CONNECTED) {
                devices.add(ctrl);
                names.add(ctrl.getSlave().getName());
            }
        }
        if (names.size() > 0) {
            ArrayAdapter<String> deviceAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    names);
            deviceSpinner.setAdapter(deviceAdapter);
            // indexOf gives -1 for a null or vanished selection, and the spinner then keeps its
            // default position.
            int devicePos = devices.indexOf(selectedItem);
            if (devicePos >= 0)
                deviceSpinner.setSelection(devicePos);
        }
        else {
            deviceSpinner.setAdapter(null);
            selectedItem = null;
            Toast.makeText(getActivity(), R.string.no_connected_bulb, Toast.LENGTH_SHORT).show();
        }
        // load action spinner
        ArrayAdapter<CharSequence> actionAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.timer_tasks, android.R.layout.simple_spinner_item);
        actionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        actionSpinner.setAdapter(actionAdapter);
        if (taskId >= 0 && taskId < actionAdapter.getCount())
            actionSpinner.setSelection(taskId);
    }

    /**
     * Checks, in order, a non-empty name, a selected device, a valid uid, and a chosen action, and
     * the first failure returns false. On success taskTime becomes the seconds total, e.g. fields
     * 1, 2 and blank give 1*3600 + 2*60 + 0 = 3720.
     */
    private boolean validateInput()
    {
        boolean result = false;
        taskName = taskNameEdit.getText().toString();
        if (taskName == null || taskName.length() < 1) {
            Toast.makeText(getActivity(), R.string.alert_please_input_taskname, Toast.LENGTH_SHORT).show();
        }
        else if (selectedItem == null) {
            Toast.makeText(getActivity(), R.string.alert_please_select_a_device, Toast.LENGTH_SHORT).show();
        }
        else if (selectedItem.getSlave().getUid() == null || selectedItem.getSlave().getUid().isValid() == false) {
            Toast.makeText(getActivity(), R.string.alert_please_select_a_device, Toast.LENGTH_SHORT).show();
        }
        else if (taskId < 0) {
            // no action selected
        }
        else {
            String hour = valueOrZero(hourEdit.getText().toString());
            String minute = valueOrZero(minuteEdit.getText().toString());
            String second = valueOrZero(secondEdit.getText().toString());
            long h = Long.parseLong(hour), m = Long.parseLong(minute), s = Long.parseLong(second);
            taskTime = s + m * 60 + h * 3600;
            result = true;
        }
        return result;
    }

    /**
     * Returns the form as the activity result under the same extra keys loadTaskFromIntent reads,
     * with startId echoed back; nothing happens when validation fails.
     */
    private void saveTask()
    {
        if (validateInput()) {
            Intent intent = new Intent();
            intent.putExtra("task_name", taskName);
            intent.putExtra("task_time", taskTime);
            intent.putExtra("task_id", taskId);
            intent.putExtra("task_dev", selectedItem.getSlave().getUid().toBytes());
            intent.putExtra("task_rep", repeatFlags);
            intent.putExtra("start_with_id", startId);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void cancelTask()
    {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * Touches only bit 0x80, leaving the day bits as they are.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean state)
    {
        if (state)
            repeatFlags |= 0x80;
        else
            repeatFlags &= ~0x80;
    }

    /**
     * Each day label toggles its own bit with XOR, so a second tap clears it; the bit values match
     * updateDayColors.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.tv_sun) {
            repeatFlags ^= 0x40;
            updateDayColors();
        }
        else if (id == R.id.tv_mon) {
            repeatFlags ^= 0x01;
            updateDayColors();
        }
        else if (id == R.id.tv_tue) {
            repeatFlags ^= 0x02;
            updateDayColors();
        }
        else if (id == R.id.tv_wed) {
            repeatFlags ^= 0x04;
            updateDayColors();
        }
        else if (id == R.id.tv_thu) {
            repeatFlags ^= 0x08;
            updateDayColors();
        }
        else if (id == R.id.tv_fri) {
            repeatFlags ^= 0x10;
            updateDayColors();
        }
        else if (id == R.id.tv_sat) {
            repeatFlags ^= 0x20;
            updateDayColors();
        }
        else if (id == R.id.tv_cancle_op) {
            cancelTask();
        }
        else if (id == R.id.tv_add_op) {
            saveTask();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_timer_add_alarm, null);
        taskNameEdit = (EditText) view.findViewById(R.id.edt_alarm_task_name);
        deviceSpinner = (Spinner) view.findViewById(R.id.sp_device_list);
        actionSpinner = (Spinner) view.findViewById(R.id.sp_action_list);
        sunView = (TextView) view.findViewById(R.id.tv_sun);
        monView = (TextView) view.findViewById(R.id.tv_mon);
        tueView = (TextView) view.findViewById(R.id.tv_tue);
        wedView = (TextView) view.findViewById(R.id.tv_wed);
        thuView = (TextView) view.findViewById(R.id.tv_thu);
        friView = (TextView) view.findViewById(R.id.tv_fri);
        satView = (TextView) view.findViewById(R.id.tv_sat);
        cancelView = (TextView) view.findViewById(R.id.tv_cancle_op);
        addView = (TextView) view.findViewById(R.id.tv_add_op);
        repeatBox = (CheckBox) view.findViewById(R.id.cb_reapeat_everyweek);
        hourEdit = (EditText) view.findViewById(R.id.edt_hour);
        minuteEdit = (EditText) view.findViewById(R.id.edt_minute);
        secondEdit = (EditText) view.findViewById(R.id.edt_second);
        // Hours are limited to 0 to 23 and minutes and seconds to 0 to 59; the minute and second
        // fields share one filter array.
        hourEdit.setFilters(new InputFilter[] { new CountdownTaskFragment.RangeInputFilter(0, 23) });
        InputFilter[] minuteFilters = new InputFilter[] { new CountdownTaskFragment.RangeInputFilter(0, 59) };
        minuteEdit.setFilters(minuteFilters);
        secondEdit.setFilters(minuteFilters);
        // attach listeners
        deviceSpinner.setOnItemSelectedListener(this);
        actionSpinner.setOnItemSelectedListener(this);
        sunView.setOnClickListener(this);
        monView.setOnClickListener(this);
        tueView.setOnClickListener(this);
        wedView.setOnClickListener(this);
        thuView.setOnClickListener(this);
        friView.setOnClickListener(this);
        satView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        addView.setOnClickListener(this);
        repeatBox.setOnCheckedChangeListener(this);
        // loadDevices must run before loadTaskFromIntent, which searches devices for the task's
        // device.
        loadDevices();
        loadTaskFromIntent();
        // A time still at zero, as for a new task, is replaced by TimerController.defaultTime()
        // and shown.
        if (taskTime == 0) {
            taskTime = TimerController.defaultTime();
            showTime(taskTime);
        }
        return view;
    }

    /**
     * One listener serves both spinners, told apart by view id; a device pick sets selectedItem
     * and an action pick sets taskId to the position.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        int spid = parent.getId();
        if (spid == R.id.sp_device_list) {
            selectDevice(position);
        }
        else if (spid == R.id.sp_action_list) {
            setTaskId(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * Refreshes the device list on every resume so it reflects connections made or lost since the
     * last load.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDevices();
    }
}
