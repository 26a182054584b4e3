/*
 * Shows a list of device timers and turns the results of the timer editor screens into changes to
 * device timers. Rows come from two sources that rebuildList merges by id: the nodes shared in
 * CoreData.timerController, and the active items of each device's TimerManager config.
 * TimerConverter maps those config items to and from TimerEditor objects. Adding or editing a
 * timer starts an editor screen in ContainerActivity, and onActivityResult parses the returned
 * Intent. dispatchTask then sends protocol-2 devices through queued group tasks and other known
 * devices through the TimerManager. TimerListAdapter draws normal or day-night rows, gives each
 * row listeners that hold its TimerEditor, and runs a CountdownTask for each running countdown
 * row.
 */
package com.ws.up.ui.frags.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ws.commons.mode.AddMode;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.devices.slaves.TimerController.AddTimerTask;
import com.ws.up.frame.devices.slaves.TimerController.DeleteTimerTask;
import com.ws.up.frame.devices.slaves.TimerController.TimerEditor;
import com.ws.up.frame.devices.slaves.TimerController.TimerNode;
import com.ws.up.frame.devices.slaves.TimerManager;
import com.ws.up.frame.devices.slaves.TimerManager.DeviceInvokedTimerItemConfig;
import com.ws.up.frame.devices.slaves.TimerManager.DeviceTimerInvokedAction.BuiltinActions;
import com.ws.up.frame.devices.slaves.TimerManager.TimerConfig;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.activity.ContainerActivity;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;
import com.ws.utils.Logger2;
import com.ws.utils.TaskPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The fragment is also the listener for the type dialog from showTypePicker. Its adapter field
 * carries the row being edited across the editor round trip, through selectedItem, which saveTask
 * reads and onActivityResult clears.
 */
public class TimerFragment extends Fragment implements DialogInterface.OnClickListener {
    /**
     * Static helpers that convert between a device's DeviceInvokedTimerItemConfig and a
     * TimerEditor, then push the result to CoreData's TimerManager. The action-type tables in the
     * two fill methods are inverses for the ten listed ids, so a listed value survives a round
     * trip.
     */
    public static final class TimerConverter {
        /**
         * Copies one device config item into task and returns that same task. invokeType 0 marks a
         * wall-clock timer, whose time becomes seconds since local midnight. Any other invokeType
         * is read as a delay, and its getDelay() milliseconds become seconds. slot takes
         * config.position and itemId takes positionId; rebuildList and findItemById match rows on
         * that itemId.
         */
        public static TimerEditor fillTaskFromConfig(
                DeviceInvokedTimerItemConfig config, TimerEditor task,
                BaseDevice dev) {
            boolean realWorld = (config.invokeType == 0);
            task.name = config.title;
            task.desc = config.desc;
            task.slot = (short) config.position;
            // Stays 0 when the action is not a BuiltinActions, and the switch's default also falls
            // back to 0 for any unlisted id.
            task.actionType = 0;
            // map the device's builtin action ids to the task's action types
            if (config.action instanceof BuiltinActions) {
                // Example: builtin id 18 gives actionType 6, and fillConfigFromTask maps 6 back to
                // 18.
                switch (((BuiltinActions) config.action).getTypeId()) {
                    case 11:
                        task.actionType = 3;
                        break;
                    case 0:
                        task.actionType = 0;
                        break;
                    case 1:
                        task.actionType = 1;
                        break;
                    case 18:
                        task.actionType = 6;
                        break;
                    case 15:
                        task.actionType = 2;
                        break;
                    case 12:
                        task.actionType = 4;
                        break;
                    case 13:
                        task.actionType = 5;
                        break;
                    case 19:
                        task.actionType = 7;
                        break;
                    case 20:
                        task.actionType = 8;
                        break;
                    case 21:
                        task.actionType = 9;
                        break;
                    default:
                        task.actionType = 0;
                }
            }

            // 1 for the wall-clock case and 0 for the delay case. EditClickListener opens a
            // different editor for type 1 and for type 0.
            task.type = realWorld ? 1 : 0;

            // The modulo keeps only the time of day. Example: an invokeUtc 23400000 ms past UTC
            // midnight (06:30) with a raw offset of +2 h gives (23400000 + 7200000) % 86400000 =
            // 30600000 ms, so timeValue becomes 30600 s (08:30). getRawOffset does not include
            // daylight-saving shifts.
            long time = realWorld ? (config.invokeUtc + TimeZone.getDefault()
                    .getRawOffset()) % 86400000L : config.getDelay();
            task.timeValue = time / 1000;
            task.timeText = TimerController.formatTime(task.timeValue);
            task.repeatDays = config.repeatWeekdays;
            task.devName = dev.getName();
            task.devId = dev.getId();
            task.collapsed = false;
            task.enabled = config.isEnabled;
            task.itemId = config.positionId;
            // endTime keeps the raw invokeUtc. createNormalView and CountdownTask compare it with
            // System.currentTimeMillis() to decide whether a countdown is still running.
            task.endTime = config.invokeUtc;
            return task;
        }

        /**
         * Writes task into the given config item in place and returns that item. An action type
         * outside the ten listed leaves actionType at -1, which is still wrapped in a
         * BuiltinActions. Alarms send their time as local hours, minutes and seconds plus the
         * weekday mask. Other types clear the weekdays and send their seconds as a delay in
         * milliseconds.
         */
        public static DeviceInvokedTimerItemConfig fillConfigFromTask(
                TimerEditor task, DeviceInvokedTimerItemConfig config) {

            config.repeatWeekdays = task.repeatDays;
            config.title = task.name;
            config.desc = task.desc;
            config.isEnabled = task.enabled;
            int actionType = -1;

            // Inverse of the table in fillTaskFromConfig; for example task action type 3 gives
            // builtin id 11.
            switch (task.actionType) {
                case 3:
                    actionType = 11;
                    break;

                case 1:
                    actionType = 1;
                    break;

                case 6:
                    actionType = 18;
                    break;

                case 0:
                    actionType = 0;
                    break;

                case 4:
                    actionType = 12;
                    break;

                case 5:
                    actionType = 13;
                    break;

                case 2:
                    actionType = 15;
                    break;
                case 7:
                    actionType = 19;
                    break;
                case 8:
                    actionType = 20;
                    break;
                case 9:
                    actionType = 21;
                    break;
            }
            config.action = new BuiltinActions(actionType);
            if (task.type == TimerController.TYPE_ALARM) {
                // Example: timeValue 30600 splits into 30600/3600 = 8 h, (30600/60) % 60 = 510 %
                // 60 = 30 min, and 30600 % 60 = 0 s.
                config.setTimeFromLocal((int) (task.timeValue / 3600L),
                        (int) (task.timeValue / 60L % 60L),
                        (int) (task.timeValue % 60L));
                config.setRepeatWeekdaysUtc(task.repeatDays);
            } else {
                config.setRepeatWeekdaysUtc((byte) 0);
                // Example: a 90 s countdown becomes a 90000 ms delay.
                config.setDelay(task.timeValue * 1000L);
            }
            return config;
        }

        /**
         * Claims a free item of the device's config, fills it from task and sends it. task.enabled
         * is set to true before the free-item lookup, so it is true even on the "Timer is full"
         * path. callback may be null, in which case a full config reports nothing.
         */
        public static void addDeviceTimer(TimerEditor task,
                                          IOperationCallBack callback) {
            TimerConfig config = CoreData.getInstance().timerManager
                    .getConfig(task.devId);

            task.enabled = true;
            // A null item means the config has no free entry left.
            DeviceInvokedTimerItemConfig item = config.getFreeItem();
            if (item == null) {
                if (callback != null) {
                    callback.onFailed("Timer is full");
                }
                return;
            }
            CoreData.getInstance().timerManager
                    .setTimer(task.devId, fillConfigFromTask(task, item), callback);
        }

        /**
         * Overwrites the config item at index task.slot, so slot must be a valid index into
         * config.timers. The slot comes from fillTaskFromConfig or, for an edit, from the row
         * copied in saveTask.
         */
        public static void updateDeviceTimer(TimerEditor task,
                                             IOperationCallBack callback) {
            TimerConfig config = CoreData.getInstance().timerManager
                    .getConfig(task.devId);
            DeviceInvokedTimerItemConfig item = (DeviceInvokedTimerItemConfig) config.timers
                    .get(task.slot);
            CoreData.getInstance().timerManager
                    .setTimer(task.devId,
                            fillConfigFromTask(task, item),
                            callback);
        }

        /**
         * Marks the slot's item disabled locally, then asks the TimerManager to delete it on the
         * device. deleteCallback is wrapped in an OperationCallbackAdapter to match the
         * deleteTimer signature.
         */
        public static void disableDeviceTimer(TimerEditor task,
                                              DeleteTimerTask.TimerNodeCallback deleteCallback) {

            TimerConfig config = CoreData.getInstance().timerManager
                    .getConfig(task.devId);
            DeviceInvokedTimerItemConfig item = (DeviceInvokedTimerItemConfig) config.timers
                    .get(task.slot);
            item.disable();
            CoreData.getInstance().timerManager
                    .deleteTimer(
                            task.devId,
                            item,
                            new OperationCallbackAdapter(
                                    deleteCallback));
        }
    }

    /**
     * Log tag, also used by the nested adapter's getView and dumpState logging.
     */
    private static final String TAG = TimerFragment.class.getSimpleName();

    private ListView listView;

    private ImageView addButton;
    /**
     * Package-private. Created in onCreateView, and read by saveTask and onActivityResult for the
     * row being edited.
     */
    TimerListAdapter adapter;

    /**
     * Builds an alarm task from the result of the editor opened with fragment id 18 (request codes
     * 1001 and 1002). The result needs a task_name, a task_id other than -1 and a valid device id
     * in task_dev; otherwise it is dropped. oldDeleted is true when the result edits an existing
     * row.
     */
    private void handleTaskIntent(Intent data, final boolean oldDeleted) {
        String name = data.getStringExtra("task_name");
        if (name == null) {
            return;
        }
        int timerType = data.getIntExtra("task_id", -1);
        if (timerType == -1) {
            return;
        }
        // Unlike handleNewTask, a missing or zero task_time is accepted here.
        long timeValue = data.getLongExtra("task_time", 0);
        UniId devId = new UniId(data.getByteArrayExtra("task_dev"));
        if (!devId.isValid()) {
            return;
        } else {
            // A result without task_rep gets an empty weekday mask.
            byte repeatWeekdays = data.getByteExtra("task_rep", (byte) 0);
            TimerEditor task = new TimerEditor();

            task.name = name;
            task.type = TimerController.TYPE_ALARM;
            task.actionType = timerType;
            task.timeValue = timeValue;
            task.timeText = TimerController.formatTime(timeValue);
            task.collapsed = false;
            task.enabled = true;
            // desc is derived from the action type through TimerController, not read from the
            // Intent.
            task.desc = TimerController.getTaskDescription(timerType, getActivity());
            task.repeatDays = repeatWeekdays;
            byte[] tmpId = data.getByteArrayExtra("task_dev");
            if (tmpId != null) {
                task.devId = new UniId(tmpId);
            }
            // dispatchTask chooses the group-task path or the TimerManager path from the device's
            // protocol version.
            dispatchTask(task, data, oldDeleted);
        }
    }

    /**
     * Cyclic task that updates the remaining time shown in one countdown row. createNormalView
     * creates one for each running countdown row, stores it as the row view's tag and cancels it
     * when that view is redrawn. The task also cancels itself once the countdown ends or its item
     * leaves the adapter.
     */
    public static class CountdownTask implements Runnable {
        private TimerEditor task;

        private TimerListAdapter adapter;

        /**
         * Deadline in epoch milliseconds, copied at construction so later changes to task.endTime
         * do not move this countdown.
         */
        private final long endTime;

        public CountdownTask(TimerEditor task, TimerListAdapter adapter) {
            this.task = task;
            this.adapter = adapter;
            this.endTime = task.endTime;
        }

        /**
         * The adapter item found by the latest tick. tick sets it before either refresh method
         * reads it.
         */
        TimerController.TimerEditor current;

        private void refreshView() {
            // Only tick() calls this, and tick() already runs on the UI thread.
            TextView tvTime = (TextView) current.rowView
                    .findViewById(R.id.tv_countdown_time);
            tvTime.setText(current.timeText);
            adapter.notifyDataSetChanged();
        }

        /**
         * Sets the row's start/stop switch. tick passes 3, the same state createNormalView uses
         * for a timer that is not running.
         */
        private void refreshViewWithState(final int state) {
            SimpleSwitch ss = (SimpleSwitch) current.rowView
                    .findViewById(R.id.ss_start_stop);

            ss.setState(state);
        }

        @Override
        public void run() {
            // The adapter is only changed on the UI thread, so each tick runs there.
            CoreData.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            });
        }

        private void tick() {
            // The row is looked up again by item id on every tick because rebuilding the list
            // replaces adapter items. If the item is gone, the task cancels its own cycle. If its
            // new row is not drawn yet, this tick does nothing.
            current = adapter.findItemByKey(task.itemId);
            if (current == null) {
                TaskPool.DefSeqTaskPool()
                        .CancelCycTask(this);
                return;
            }
            if (current.rowView == null)
                return;
            current.collapsed = false;
            // On expiry the row item is marked disabled and its text is reset to the full
            // duration. The shared TimerNode, if any, is disabled too, so a later rebuild also
            // shows the timer stopped. The cycle is cancelled before the final redraw.
            if (System.currentTimeMillis() >= endTime) {
                current.enabled = false;
                current.timeText = TimerController.formatTime(current.timeValue);
                TimerNode node = CoreData.timerController.timerNodes
                        .get(current.itemId);
                if (node != null)
                    node.enabled = false;
                TaskPool.DefSeqTaskPool()
                        .CancelCycTask(this);
                refreshView();
                refreshViewWithState(3);
            } else {
                // Remaining whole seconds; for example 65500 ms left is passed to formatTime as
                // 65.
                current.timeText = TimerController.formatTime(
                        (endTime - System.currentTimeMillis()) / 1000);
                refreshView();
            }
        }
    }

    /**
     * Adapter for TimerEditor rows in one of two layouts, chosen by the AddMode given to the
     * constructor. Each getView links the row view to its item through item.rowView and installs
     * fresh listeners that hold that item. Listeners therefore act on the item last drawn into
     * that view.
     */
    @SuppressLint("InflateParams")
    public static class TimerListAdapter extends
            ArrayAdapter<TimerController.TimerEditor> implements
            AdapterView.OnItemClickListener {
        /**
         * Removes a row's timer from its device. Devices accepted by isDeviceOnline go through
         * TimerConverter.disableDeviceTimer. Other devices need an entry in the default group,
         * whose device id addresses a queued DeleteTimerTask. Both paths report to the same
         * TimerDeleteResultCallback.
         */
        class DeleteClickListener implements View.OnClickListener {
            private TimerEditor item;
            TimerListAdapter adapter;

            public DeleteClickListener(TimerEditor item,
                                       TimerListAdapter adapter) {
                this.item = item;
                this.adapter = adapter;
            }

            @Override
            public void onClick(View v) {

                TimerDeleteResultCallback cb = new TimerDeleteResultCallback(this);
                if (isDeviceOnline(item)) {
                    TimerConverter.disableDeviceTimer(item, cb);
                } else {
                    GroupCtrlItem ctrlItem = CoreData.getDefaultGroup()
                            .findItem(item.devId);
                    // Without a group entry there is no device to address, so the user gets a
                    // toast and nothing is sent.
                    if (ctrlItem == null) {
                        new Throwable().printStackTrace();
                        UiHelper.postToastRes(R.string.alert_device_not_connected, true);
                        return;
                    }
                    DeleteTimerTask deleteTimerTask = new DeleteTimerTask(
                            ctrlItem.getDevice().getId(), item);
                    deleteTimerTask.setCallback(cb);
                    TaskPool.DefTaskPool()
                            .PushTask(deleteTimerTask);
                }
            }
        }

        /**
         * Toggles whether a row shows its detail panel. The flag is mirrored onto the shared
         * TimerNode with the same itemId. notifyDataSetChanged then redraws, so createNormalView
         * adds or removes the panel.
         */
        private class ExpandClickListener implements View.OnClickListener {
            private TimerController.TimerEditor item;

            TimerListAdapter adapter;

            public ExpandClickListener(TimerListAdapter adapter, TimerEditor item) {
                this.item = item;
                this.adapter = adapter;
            }

            @Override
            public void onClick(View v) {
                adapter.dumpState("OnFolderChangedListener");
                item.collapsed = !item.collapsed;
                TimerNode node = CoreData.timerController.timerNodes
                        .get(item.itemId);
                if (node != null) {
                    node.collapsed = item.collapsed;
                }
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Opens the editor for an existing row, provided its device is in the default group. Type
         * 0 opens fragment 17 with request code 1003. Type 1 opens fragment 18 with request code
         * 1002 and also sends the weekday mask. Other types do nothing. start_with_id carries
         * itemId so handleGroupTask can find the old node.
         */
        private class EditClickListener implements View.OnClickListener {
            private TimerController.TimerEditor item;

            private TimerListAdapter adapter;

            public EditClickListener(TimerListAdapter adapter, TimerEditor item) {
                this.item = item;
                this.adapter = adapter;
            }

            @Override
            public void onClick(View v) {
                UiHelper.ViewAnimator.playDefaultAnimations(v).start();
                adapter.dumpState("OnEditClickedListner");
                GroupCtrlItem ctrlItem1 = CoreData.getDefaultGroup().findItem(
                        item.devId);
                if (ctrlItem1 == null) {
                    new Throwable().printStackTrace();
                    Toast.makeText(CoreData.activity,
                            R.string.alert_device_not_connected, Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    // Stored so saveTask can reuse this row's slot when the edit result returns.
                    // onActivityResult clears it when the editor is cancelled.
                    adapter.selectedItem = item;
                    Intent command = new Intent(CoreData.activity,
                            ContainerActivity.class);
                    switch (item.type) {
                        case 0:
                            command.putExtra("fragment_id", 17);
                            command.putExtra("start_with_id", item.itemId);
                            command.putExtra("task_name", item.name);
                            command.putExtra("task_time", item.timeValue);
                            command.putExtra("task_id", item.actionType);
                            command.putExtra("task_dev", ctrlItem1.getDevice()
                                    .getId().toBytes());
                            CoreData.activity.startActivityForResult(command, 1003);
                            break;
                        case 1:
                            command.putExtra("fragment_id", 18);
                            command.putExtra("start_with_id", item.itemId);
                            command.putExtra("task_name", item.name);
                            command.putExtra("task_time", item.timeValue);
                            command.putExtra("task_rep", item.repeatDays);
                            command.putExtra("task_id", item.actionType);
                            command.putExtra("task_dev", ctrlItem1.getDevice()
                                    .getId().toBytes());
                            CoreData.activity.startActivityForResult(command, 1002);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /**
         * Set by EditClickListener, read by saveTask, and cleared after a cancelled edit; null
         * means no row is being edited.
         */
        public TimerController.TimerEditor selectedItem;

        /**
         * Given by the fragment as a TimeBoardShowTask when the adapter is created.
         */
        Runnable refreshCallback;

        /**
         * Chooses the row layout in getView. The fragment passes ADD_NORM; ADD_DAYNIGHT selects
         * createDayNightView.
         */
        private AddMode mode;

        private LayoutInflater inflater;



        /**
         * Edits the get-up or sleep minutes of a day-night row in a NumberPicker dialog.
         * pickerResId remembers which text view opened the dialog, so onValueChange knows which
         * field to change. Values are written into the item on every picker change, not on
         * confirm. The values from before the dialog are saved for onCancel to compare against.
         */
        class MinutesPickerListener implements
                DialogInterface.OnCancelListener, View.OnClickListener,
                NumberPicker.OnValueChangeListener {
            int pickerResId;

            private int savedGetUpMinutes;

            private int savedSleepMinutes;

            TimerController.TimerEditor item;

            private TimerListAdapter adapter;

            public MinutesPickerListener(TimerController.TimerEditor item,
                                         TimerListAdapter adapter) {
                this.item = item;
                this.adapter = adapter;
            }

            /**
             * Runs on cancel. If the timer is enabled and either minute value differs from the
             * saved one, it asks the row's TimerSwitchListener, stored as the switch tag in
             * createDayNightView, to reset the switch from item.enabled. The changed minute values
             * stay in the item.
             */
            private void restoreIfChanged() {
                if (item.enabled
                        && (savedGetUpMinutes != item.getUpMinutes || savedSleepMinutes != item.sleepMinutes)) {
                    SimpleSwitch simpleSwitch = (SimpleSwitch) item.rowView.findViewById(R.id.ss_start_stop);
                    Object tag = simpleSwitch.getTag();
                    if (tag != null && tag instanceof TimerSwitchListener) {
                        ((TimerSwitchListener) tag).syncSwitch(simpleSwitch);
                    }
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                restoreIfChanged();
            }

            @Override
            public void onClick(View v) {
                savedGetUpMinutes = item.getUpMinutes;
                savedSleepMinutes = item.sleepMinutes;
                pickerResId = v.getId();
                NumberPicker picker = new NumberPicker(
                        CoreData.activity);
                picker.setOnValueChangedListener(this);
                // The picker offers values 3 to 60.
                picker.setMinValue(3);
                picker.setMaxValue(60);

                if (pickerResId == R.id.tv_get_up_last) {
                    picker.setValue(item.getUpMinutes);
                } else if (pickerResId == R.id.tv_go_to_sleep_last) {
                    picker.setValue(item.sleepMinutes);
                }

                AlertDialog dialog;
                AlertDialog.Builder b = new AlertDialog.Builder(CoreData.activity);
                b.setView(picker);
                b.setPositiveButton(R.string.confirm,
                        new NumberPickerClickListener(this,
                                picker));
                dialog = b.create();
                dialog.setOnCancelListener(this);
                dialog.show();
            }

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                if (pickerResId == R.id.tv_get_up_last) {
                    item.getUpMinutes = newVal;
                } else if (pickerResId == R.id.tv_go_to_sleep_last) {
                    item.sleepMinutes = newVal;
                }
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Switch listener for day-night rows. The constructor copies the row into two timers.
         * startCopy uses slot 1 with the get-up time and minutes; stopCopy uses slot 2 with the
         * sleep time and minutes; both are type 2 with repeatDays -1, all eight bits set. The
         * copies are taken once, so changed times reach them only when getView builds a new
         * listener, which the pickers cause through notifyDataSetChanged.
         */
        public class TimerSwitchListener extends SimpleSwitch.OnSwitchListener {

            public TimerSwitchListener(TimerEditor item,
                                       TimerListAdapter adapter2) {
                this.item = item;
                startCopy.slot = 1;
                startCopy.type = 2;
                startCopy.timeValue = item.getUpTime;
                startCopy.repeatDays = -1;
                startCopy.getUpMinutes = item.getUpMinutes;

                stopCopy.slot = 2;
                stopCopy.type = 2;
                stopCopy.timeValue = item.sleepTime;
                stopCopy.repeatDays = -1;
                stopCopy.sleepMinutes = item.sleepMinutes;
            }

            private TimerEditor startCopy = new TimerEditor();

            TimerEditor stopCopy = new TimerEditor();

            TimerController.TimerEditor item;

            Object lock = new Object();

            /**
             * Queues an AddTimerTask for startCopy on the row's device. SwitchUpdateCallback
             * receives the switch, the id argument and the group item.
             */
            private void pushStartTask(final int switchId,
                                       final SimpleSwitch simpleSwitch,
                                       final GroupCtrlItem ctrlItem) {
                AddTimerTask task = new AddTimerTask(ctrlItem
                        .getDevice().getId(), startCopy);
                task.setCallback(new SwitchUpdateCallback(this, simpleSwitch,
                        switchId, ctrlItem));
                TaskPool.DefTaskPool().PushTask(task);
            }

            /**
             * Queues a DeleteTimerTask built from startCopy on the row's device, with a
             * TimerDeleteCallback for the result.
             */
            private void pushStopTask(final int switchId,
                                      final SimpleSwitch simpleSwitch,
                                      final GroupCtrlItem ctrlItem) {
                DeleteTimerTask task = new DeleteTimerTask(ctrlItem
                        .getDevice().getId(), startCopy);
                task.setCallback(new TimerDeleteCallback(this, simpleSwitch, switchId, ctrlItem));
                TaskPool.DefTaskPool().PushTask(task);
            }

            /**
             * Switch 0 queues the add task and switch 2 the delete task, and both flip
             * item.enabled first. The device must be in the default group; otherwise a
             * not-connected toast is shown and nothing changes.
             */
            @Override
            public void onSwitch(final int switchId, int state,
                                       final SimpleSwitch simpleSwitch) {
                // DayNightFragment, the only user of these rows, gives each row its device as uid
                GroupCtrlItem ctrlItem = CoreData.getDefaultGroup().findItem(
                        item.uid);
                switch (switchId) {
                    case 0: {
                        if (ctrlItem == null) {
                            showNotConnectedError(item.devName);
                            return;
                        }
                        item.enabled = !item.enabled;
                        pushStartTask(state, simpleSwitch,
                                ctrlItem);
                    }
                    break;
                    case 2: {
                        if (ctrlItem == null) {
                            showNotConnectedError(item.devName);
                            return;
                        }
                        item.enabled = !item.enabled;
                        pushStopTask(state, simpleSwitch,
                                ctrlItem);
                    }
                    default:
                        break;
                }
            }

            /**
             * Resets the switch from item.enabled: 1 when enabled, 3 otherwise. The update is
             * queued on the task pool and then posted back to the UI thread, so it runs after the
             * current UI event.
             */
            public void syncSwitch(final SimpleSwitch simpleSwitch) {
                TaskPool.DefTaskPool().PushTask(new Runnable() {

                    @Override
                    public void run() {
                        CoreData.activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                simpleSwitch
                                        .setState(item.enabled ? 1 : 3);
                            }
                        });
                    }
                });
            }
        }

        /**
         * Switch listener for normal rows. It looks up the row's device in the default group on
         * each switch and passes it to applySwitch.
         */
        public class ItemSwitchListener extends SimpleSwitch.OnSwitchListener {
            TimerController.TimerEditor item;
            TimerListAdapter adapter;


            /**
             * For devices accepted by isDeviceOnline, the item's enabled flag is set (true only
             * when the state argument is 0) and the whole timer is rewritten through
             * updateDeviceTimer. Other devices get a queued DeleteTimerTask addressed by the group
             * item's device id, with SceneSwitchCallback handling the result.
             */
            private void applySwitch(int switchId, int state,
                                     final SimpleSwitch simpleSwitch,
                                     GroupCtrlItem item) {
                if (isDeviceOnline(this.item)) {
                    this.item.enabled = state == 0;
                    TimerConverter.updateDeviceTimer(this.item,
                            new OperationCallbackListener(this,
                                    simpleSwitch, switchId));
                } else {
                    DeleteTimerTask task = new DeleteTimerTask(item
                            .getDevice().getId(), this.item);
                    task.setCallback(new SceneSwitchCallback(this, simpleSwitch,
                            item, switchId));

                    TaskPool.DefTaskPool().PushTask(task);
                }
            }

            public ItemSwitchListener(TimerListAdapter adapter,
                                      TimerController.TimerEditor item) {
                this.item = item;
                this.adapter = adapter;
            }

            /**
             * Switch ids 0 and 2 are handled the same way. When the device is missing from the
             * default group, a toast is shown and the switch is given the incoming state.
             */
            @Override
            public void onSwitch(int switchId, int state,
                                       final SimpleSwitch simpleSwitch) {
                GroupCtrlItem item = CoreData.getDefaultGroup().findItem(
                        this.item.devId);
                switch (switchId) {
                    case 2:
                    case 0: {
                        if (item == null) {
                            showNotConnectedError(this.item.devName);
                            simpleSwitch.setState(state);
                            return;
                        }
                        applySwitch(state, switchId, simpleSwitch, item);
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        /**
         * Edits the get-up or sleep time of a day-night row in a 24-hour TimePicker dialog. Times
         * are seconds since midnight, and a stored 0 counts as unset: it is replaced by the
         * current day time before the picker opens. Like MinutesPickerListener, changes go into
         * the item as they happen, and onCancel only resyncs the switch.
         */
        class TimePickerListener implements
                DialogInterface.OnCancelListener, View.OnClickListener,
                TimePicker.OnTimeChangedListener {

            int pickerResId;

            private long savedGetUp;

            private long savedSleep;

            private boolean firstChange = false;

            TimerController.TimerEditor item;
            TimerListAdapter adapter;

            /**
             * Example: 7:45 gives 7*3600 + 45*60 = 27900 s. The leading 0L makes the sum a long,
             * while the products are computed in int, which holds any picker hour and minute.
             */
            final long toSeconds(int hour, int minute) {
                return 0L + hour * 3600 + minute * 60;
            }

            public TimePickerListener(final TimerController.TimerEditor item,
                                      TimerListAdapter adapter) {
                super();
                this.item = item;
                this.adapter = adapter;
            }

            private void restoreIfChanged() {
                if (item.enabled
                        && (item.getUpTime != savedGetUp || item.sleepTime != savedSleep)) {
                    SimpleSwitch simpleSwitch = (SimpleSwitch) item.rowView.findViewById(R.id.ss_start_stop);
                    Object tag = simpleSwitch.getTag();
                    if (tag != null && tag instanceof TimerSwitchListener) {
                        ((TimerSwitchListener) tag).syncSwitch(simpleSwitch);
                    }
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                restoreIfChanged();
            }

            @Override
            public void onClick(View v) {
                savedGetUp = item.getUpTime;
                savedSleep = item.sleepTime;
                firstChange = false;
                AlertDialog dialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(CoreData.activity);
                pickerResId = v.getId();
                TimePicker picker = new TimePicker(CoreData.activity);
                picker.setOnTimeChangedListener(this);
                picker.setIs24HourView(true);
                if (pickerResId == R.id.tv_get_up_time) {
                    // A time of 0 is treated as unset, so midnight cannot be picked as the
                    // starting value.
                    if (item.getUpTime == 0) {
                        item.getUpTime = TimerController.currentDayTime();
                    }
                } else if (pickerResId == R.id.tv_sleep_time) {
                    if (item.sleepTime == 0) {
                        item.sleepTime = TimerController.currentDayTime();
                    }
                }
                // Redraws so the row shows any time just filled in from the current day time
                // before the dialog appears.
                adapter.notifyDataSetChanged();
                if (pickerResId == R.id.tv_get_up_time) {
                    if (item.getUpTime != 0) {
                        // The cast applies before the division. Example: 27900 s gives hour
                        // 27900/3600 = 7 and minute (27900/60) % 60 = 45.
                        picker.setCurrentHour((int) item.getUpTime
                                / 3600);
                        picker.setCurrentMinute((int) ((item.getUpTime / 60L) % 60L));
                    }
                } else if (pickerResId == R.id.tv_sleep_time) {
                    if (item.sleepTime != 0) {
                        picker.setCurrentHour((int) item.sleepTime
                                / 3600);
                        picker.setCurrentMinute((int) ((item.sleepTime / 60L) % 60L));
                    }
                }

                builder.setView(picker);
                builder.setPositiveButton(R.string.confirm,
                        new TimePickerClickListener(this, picker));
                dialog = builder.create();
                dialog.setOnCancelListener(this);
                dialog.show();
            }

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                // The first call after opening is ignored. The listener is attached before
                // setCurrentHour and setCurrentMinute run, and those calls can report here.
                if (!firstChange) {
                    firstChange = true;
                    return;
                }
                item.collapsed = false;
                if (pickerResId == R.id.tv_get_up_time) {
                    item.getUpTime = toSeconds(hourOfDay, minute);
                } else if (pickerResId == R.id.tv_sleep_time) {
                    item.sleepTime = toSeconds(hourOfDay, minute);
                }
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * resource only goes to ArrayAdapter. getView inflates its own layouts through inflater,
         * based on mode.
         */
        public TimerListAdapter(Context context, int resource,
                                LayoutInflater inflater, AddMode mode,
                                Runnable refreshCallback) {
            super(context, resource);
            this.inflater = inflater;
            this.mode = mode;
            this.refreshCallback = refreshCallback;
        }

        /**
         * Binds a normal row. A recycled convertView may still carry another item's listeners,
         * detail panel and countdown task, so each is replaced. A countdown counts as running only
         * while it is enabled and endTime has not passed; an alarm runs whenever it is enabled.
         * Running rows show switch state 1, others state 3.
         */
        private View createNormalView(final int position, View convertView,
                                      ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.timer_list_item, null);
            }
            Logger2.log(TAG, "getView called pos:" + position);
            TimerController.TimerEditor item = getItem(position);
            if (item == null) {
                return convertView;
            }
            // set physical views
            item.rowView = convertView;
            RelativeLayout upperPanel = (RelativeLayout) convertView
                    .findViewById(R.id.upper_panel);
            upperPanel.setOnClickListener(new ExpandClickListener(this, item));
            TextView tvName = (TextView) convertView
                    .findViewById(R.id.tv_countdown_task_name);
            tvName.setText(item.name);
            ImageView ivType = (ImageView) convertView
                    .findViewById(R.id.iv_type);
            ivType.setImageResource(item.type == TimerController.TYPE_ALARM ? R.drawable.icon_clock : R.drawable.icon_countdown);
            ImageView ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
            ivDel.setOnClickListener(new DeleteClickListener(item, this));
            SimpleSwitch ss = (SimpleSwitch) convertView.findViewById(R.id.ss_start_stop);
            // Recycled views keep their listeners, so the list is emptied before this item's
            // listener is added.
            ss.listeners.clear();
            ss.listeners.add(new ItemSwitchListener(this, item));
            boolean timerRunning = false;
            boolean isCountdown = item.type == TimerController.TYPE_COUNTDOWN;
            if (isCountdown) {
                timerRunning = item.enabled
                        && (System.currentTimeMillis() <= item.endTime);
            } else {
                timerRunning = item.enabled;
            }
            if (timerRunning) {
                ss.setState(1, false);
            } else {
                ss.setState(3, false);
            }

            ImageView ivEdit = (ImageView) convertView
                    .findViewById(R.id.iv_settings);
            ivEdit.setOnClickListener(new EditClickListener(this, item));

            LinearLayout llRow = (LinearLayout) convertView
                    .findViewById(R.id.ll_timer_row);
            // A recycled row may still hold a detail panel inflated for another item.
            View timerDetail = llRow.findViewById(R.id.rl_timer_detail);
            if (timerDetail != null) {
                llRow.removeView(timerDetail);
            }
            // A collapsed row drops the item's detail view from whatever parent holds it. An
            // expanded row gets a freshly inflated panel; an old panel is detached first with
            // detachDetailView.
            if (item.collapsed) {
                if (item.detailView != null) {
                    LinearLayout holder = (LinearLayout) item.detailView.getParent();
                    if (holder != null) {
                        holder.removeView(item.detailView);
                    }
                    item.detailView = null;
                }
            } else {
                if (item.detailView != null) {
                    item.detachDetailView();
                    item.detailView = inflater.inflate(
                            R.layout.timer_list_item_detail, null);
                    llRow.addView(item.detailView);
                } else {
                    item.detailView = inflater.inflate(
                            R.layout.timer_list_item_detail, null);
                    llRow.addView(item.detailView);
                }
                TextView tvDevName = (TextView) item.detailView
                        .findViewById(R.id.tv_dev_name);
                TextView tvCountdownTime = (TextView) item.detailView
                        .findViewById(R.id.tv_countdown_time);
                TextView tvDesc = (TextView) item.detailView
                        .findViewById(R.id.tv_desc);
                tvCountdownTime.setText(item.timeText);
                tvDevName.setText(item.devName);
                tvDesc.setText(item.desc);
                LinearLayout llWeekdays = (LinearLayout) item.detailView
                        .findViewById(R.id.ll_weekdays);
                if (item.type == TimerController.TYPE_ALARM) {
                    llWeekdays.setVisibility(View.VISIBLE);
                    // The views are passed in mask bit order: Mon at bit 0 through Sun at bit 6,
                    // then the repeat label at bit 7.
                    setWeekdayColors(new TextView[]{
                            (TextView) llWeekdays
                                    .findViewById(R.id.tv_mon),
                            (TextView) llWeekdays
                                    .findViewById(R.id.tv_tue),
                            (TextView) llWeekdays
                                    .findViewById(R.id.tv_wed),
                            (TextView) llWeekdays
                                    .findViewById(R.id.tv_thu),
                            (TextView) llWeekdays
                                    .findViewById(R.id.tv_fri),
                            (TextView) llWeekdays
                                    .findViewById(R.id.tv_sat),
                            (TextView) llWeekdays
                                    .findViewById(R.id.tv_sun),
                            (TextView) llWeekdays
                                    .findViewById(R.id.tv_repeat)},
                            item);
                } else {
                    llWeekdays.setVisibility(View.GONE);
                }
            }
            // The tag holds the countdown started the last time this view was drawn. It is
            // cancelled whether or not the new item counts down, so one view never drives two
            // countdowns.
            if (convertView.getTag() instanceof CountdownTask) {
                CountdownTask prevTask = (CountdownTask) convertView
                        .getTag();
                TaskPool.DefSeqTaskPool().CancelCycTask(
                        prevTask);
            }
            if (timerRunning && isCountdown) {
                CountdownTask countdownTask = new CountdownTask(
                        item, this);
                // The tag lets the next getView for this view find and cancel this task.
                convertView.setTag(countdownTask);
                TaskPool.DefSeqTaskPool().PushCycTask(countdownTask,
                        1000L, 0L);
            }
            return convertView;
        }

        /**
         * Colours each label red when its bit in repeatDays is set and black otherwise. An array
         * that is not exactly 8 views long is ignored. Example: repeatDays 0x85 has bits 0, 2 and
         * 7 set, so Mon, Wed and the repeat label turn red.
         */
        private void setWeekdayColors(final TextView[] textViewes,
                                      final TimerController.TimerEditor task) {
            if (textViewes.length == 8) {
                for (int i = 0; i < 8; i++) {
                    if ((task.repeatDays & (1 << i)) != 0) {
                        textViewes[i].setTextColor(Color.RED);
                    } else {
                        textViewes[i].setTextColor(Color.BLACK);
                    }
                }
            }
        }

        /**
         * Binds a day-night row. The switch gets a TimerSwitchListener, which is also stored as
         * the switch tag for the picker listeners' onCancel. Each of the four text views gets its
         * own picker listener tied to this item. The item at position must exist.
         */
        private View createDayNightView(int position, View convertView,
                                        ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.timer_list_day_night, null);
            }
            convertView.setOnClickListener(null);
            TimerController.TimerEditor timerEditor = getItem(position);
            timerEditor.rowView = convertView;
            Logger2.log("getDayNightView", "called with item:"
                    + timerEditor + ", pos:" + position);
            SimpleSwitch sw = (SimpleSwitch) convertView
                    .findViewById(R.id.ss_start_stop);
            // 1 for enabled and 3 for disabled, the same mapping syncSwitch uses.
            sw.setState(timerEditor.enabled ? 1 : 3);
            TimerSwitchListener listener = new TimerSwitchListener(
                    timerEditor, this);
            sw.listeners.clear();
            sw.listeners.add(listener);
            sw.setTag(listener);

            TextView tvModuleName = (TextView) convertView
                    .findViewById(R.id.tv_dev_name);
            tvModuleName.setText(timerEditor.devName);

            TextView tvGetUpTime = (TextView) convertView
                    .findViewById(R.id.tv_get_up_time);
            TextView tvSleepTime = (TextView) convertView
                    .findViewById(R.id.tv_sleep_time);

            TextView tvGetUpLast = (TextView) convertView
                    .findViewById(R.id.tv_get_up_last);
            TextView tvGoToSleepLast = (TextView) convertView
                    .findViewById(R.id.tv_go_to_sleep_last);

            tvGetUpTime.setText(TimerController
                    .formatDayTime(timerEditor.getUpTime));
            tvSleepTime.setText(TimerController
                    .formatDayTime(timerEditor.sleepTime));

            tvGetUpTime
                    .setOnClickListener(new TimePickerListener(timerEditor,
                            this));
            tvSleepTime
                    .setOnClickListener(new TimePickerListener(timerEditor,
                            this));
            tvGetUpLast
                    .setOnClickListener(new MinutesPickerListener(
                            timerEditor, this));
            tvGoToSleepLast
                    .setOnClickListener(new MinutesPickerListener(
                            timerEditor, this));

            // "%2d" pads to width two; for example 5 shows as " 5".
            tvGetUpLast.setText(String.format("%2d", timerEditor.getUpMinutes));
            tvGoToSleepLast.setText(String.format("%2d", timerEditor.sleepMinutes));
            return convertView;
        }

        /**
         * Linear scan that returns the first item whose itemId matches, or null. rebuildList uses
         * it to skip ids already added.
         */
        public TimerController.TimerEditor findItemById(long itemId) {
            for (int i = 0; i < getCount(); i++) {
                TimerController.TimerEditor item = getItem(i);
                if (item.itemId == itemId) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Logs every adapter item and every shared TimerNode between two marker lines. Listener
         * entry points and rebuildList call it.
         */
        public void dumpState(String msg) {
            Logger2.log(TAG, "===================start dump===================");
            for (int i = 0; i < getCount(); i++) {
                TimerController.TimerEditor task = getItem(i);
                Logger2.log(TAG, "adapter contained item:" + task);
            }
            for (Long key : CoreData.timerController.timerNodes
                    .keySet()) {
                TimerNode node = CoreData.timerController.timerNodes
                        .get(key);
                Logger2.log(TAG, "core data node:" + node);
            }
            Logger2.log(TAG, "===================end dump=====================");
        }

        /**
         * Same lookup as findItemById; CountdownTask calls this one on every tick.
         */
        public TimerController.TimerEditor findItemByKey(long key) {
            for (int i = 0; i < getCount(); i++) {
                TimerController.TimerEditor item = getItem(i);
                if (item.itemId == key) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Any mode other than the two handled returns null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (mode) {
                case ADD_DAYNIGHT:
                    return createDayNightView(position, convertView, parent);
                case ADD_NORM:
                    return createNormalView(position, convertView, parent);
                default:
                    return null;
            }
        }

        /**
         * Item clicks do nothing here; rows react through the child listeners set in
         * createNormalView.
         */
        @Override
        public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
        }
    }

    /**
     * Joins the device string, the name and the not_connected string with spaces, prints a stack
     * trace to the log and posts a toast. CoreData.activity must be set.
     */
    public static void showNotConnectedError(String name) {
        Resources res = CoreData.activity.getResources();
        String message = res.getString(R.string.device) + " " + name
                + " " + res.getString(R.string.not_connected);
        new Throwable().printStackTrace();
        UiHelper.postToast(message, false);

    }

    /**
     * True only when the task names a device that the idManager knows and whose protocol version
     * is 3. The row listeners use this to choose TimerConverter and the TimerManager over queued
     * group tasks.
     */
    public static boolean isDeviceOnline(TimerEditor task) {
        return task != null
                && task.devId != null
                && CoreData.getInstance().idManager.getDevice(task.devId) != null
                && CoreData.getInstance().idManager.getDevice(task.devId)
                .getProtVer() == 3;
    }

    /**
     * Queues a LoadTimersTask holding this fragment on the default task pool, so onCreateView
     * returns before any timers load.
     */
    private void loadTimers() {
        TaskPool.DefTaskPool().PushTask(
                new LoadTimersTask(this));
    }

    /**
     * Builds a countdown task from the result of the editor opened with fragment id 17 (request
     * codes 1000 and 1003). A name, a task_id other than -1 and a nonzero task_time are required;
     * otherwise the result is dropped. task_dev is optional here, but dispatchTask acts only when
     * the idManager knows task.devId.
     */
    private void handleNewTask(Intent data, boolean oldDeleted) {
        String name = data.getStringExtra("task_name");
        if (name == null) {
            return;
        }
        int timerType = data.getIntExtra("task_id", -1);
        if (timerType == -1) {
            return;
        }
        long timeValue = data.getLongExtra("task_time", 0);
        if (timeValue == 0) {
            return;
        }
        TimerEditor task = new TimerEditor();
        task.name = name;
        task.type = TimerController.TYPE_COUNTDOWN;
        task.actionType = timerType;
        task.timeValue = timeValue;
        task.timeText = TimerController.formatTime(timeValue
                - 0);
        task.collapsed = false;
        task.enabled = true;
        task.desc = TimerController.getTaskDescription(timerType, getActivity());
        task.repeatDays = 0;
        byte[] tmpId = data.getByteArrayExtra("task_dev");
        if (tmpId != null) {
            task.devId = new UniId(tmpId);
        }
        dispatchTask(task, data, oldDeleted);
    }

    /**
     * A protocol-2 device goes to handleGroupTask and its queued tasks. Any other device the
     * idManager knows goes to saveTask and the TimerManager. A task whose device is not found is
     * dropped without feedback.
     */
    private void dispatchTask(TimerEditor task, Intent data,
                              boolean oldDeleted) {
        BaseDevice dev = CoreData.getInstance().idManager.getDevice(task.devId);
        if (dev != null) {
            if (dev.getProtVer() == 2) {
                handleGroupTask(task, data, oldDeleted);
            } else {
                saveTask(task, data, oldDeleted);
            }
        }
    }

    /**
     * For an edit, the new values overwrite the slot of the row that was opened; for a new task, a
     * free slot is claimed. AddTimerCallback receives the fragment, the task and the Intent.
     */
    private void saveTask(TimerEditor task, Intent data, boolean oldDeleted) {
        AddTimerCallback cb = new AddTimerCallback(this, task, data);
        if (oldDeleted) {
            // the edited timer keeps the device slot of the row that EditClickListener opened
            if (adapter.selectedItem != null) {
                task.slot = adapter.selectedItem.slot;
            }
            TimerConverter.updateDeviceTimer(task, cb);
        } else {
            TimerConverter.addDeviceTimer(task, cb);
        }
    }

    /**
     * Posts a ParamBoardHideTask for this fragment onto the UI thread, and does nothing when
     * CoreData.activity is null. It is synchronized on the fragment, as rebuildList is.
     */
    final synchronized void postRefresh() {
        if (CoreData.activity != null) {
            CoreData.activity.runOnUiThread(new ParamBoardHideTask(this));
        }
    }

    /**
     * Sends a task to a protocol-2 device through queued group tasks, taking the device name from
     * the group entry. A new task is pushed as an AddTimerTask. An edit needs start_with_id and an
     * existing TimerNode under it. The task takes that node's slot, and a DeleteTimerTask is
     * queued with a SceneTimerTask callback holding the group item, the task and the item id. If
     * either lookup fails, the edit is dropped.
     */
    private void handleGroupTask(final TimerEditor task, Intent data,
                                 final boolean oldDeleted) {
        GroupCtrlItem ctrlItem = CoreData.getDefaultGroup()
                .findItem(task.devId);
        if (ctrlItem == null) {
            showNotConnectedError(task.devName);
            return;
        } else {
            task.devName = ctrlItem.getDevice().getName();
            AddTimerTask addTimerTask = new AddTimerTask(
                    ctrlItem.getDevice().getId(), task);
            addTimerTask.setCallback(new TimerAddCallback(this));
            if (!oldDeleted) {
                TaskPool.DefTaskPool().PushTask(
                        addTimerTask);
            } else {
                // 0 means the editor sent no item id.
                long itemId = data.getLongExtra("start_with_id", 0);
                task.itemId = itemId;
                if (itemId == 0) {
                    return;
                } else {
                    TimerNode oldNode = CoreData.timerController.timerNodes
                            .get(itemId);
                    if (oldNode == null) {
                        return;
                    }
                    task.slot = oldNode.slot;
                    Logger2.log(TAG, "item to delete:" + task);
                    DeleteTimerTask delTask = new DeleteTimerTask(
                            ctrlItem.getDevice().getId(), task);
                    delTask.setCallback(new SceneTimerTask(this,
                            ctrlItem, task, itemId));
                    TaskPool.DefTaskPool().PushTask(
                            delTask);
                    Logger2.log("timing", "delete task pushed!");
                }
            }
        }
    }

    /**
     * Rebuilds the adapter from scratch. Shared TimerNodes whose tag is neither 10 nor 11 are
     * sorted with TimerSortComparator and copied in. Then each active item of each device's
     * TimerConfig is converted and added, unless an item with the same id is already present. Node
     * ids and config positionIds are checked against each other, so a node wins over a config item
     * with the same id.
     */
    final synchronized void rebuildList() {
        adapter.clear();
        final Map<Long, TimerNode> map = CoreData.timerController.timerNodes;
        Set<Long> keys = map.keySet();
        ArrayList<TimerNode> nodes = new ArrayList<TimerNode>();
        for (Long key : keys) {
            TimerNode node = map.get(key);
            if (node.tag != 11 && node.tag != 10) {
                nodes.add(map.get(key));
            }
        }
        // The sort order decides the row order, since items are added in this sequence.
        Collections.sort(nodes, new TimerSortComparator(this));
        adapter.dumpState("refresh start");
        for (TimerNode node : nodes) {
            TimerEditor existing = adapter
                    .findItemById(node.id);
            TimerEditor copy = null;
            // After the clear above, this check only skips repeated ids among the nodes
            // themselves.
            if (existing == null) {
                copy = new TimerEditor();
                copy.copyFrom(node);
                adapter.add(copy);
            }
        }
        List<BaseDevice> devs = CoreData.getInstance().idManager
                .getDevices();
        for (int i = 0; i < devs.size(); i++) {
            BaseDevice dev = devs.get(i);
            TimerConfig config = CoreData.getInstance().timerManager
                    .getConfig(dev.getId());
            // Devices without a loaded config contribute no rows.
            if (config == null) {
                continue;
            }
            for (DeviceInvokedTimerItemConfig item2 : (List<DeviceInvokedTimerItemConfig>) config.timers) {
                if (!item2.isActive()) {
                    continue;
                }
                TimerEditor foundEditor = adapter
                        .findItemById(item2.positionId);
                // A config item is added only if no node or earlier config item already has its
                // id.
                if (foundEditor == null) {
                    TimerEditor editor2 = new TimerEditor();
                    TimerConverter.fillTaskFromConfig(item2, editor2, dev);
                    adapter.add(editor2);
                }
            }
        }
        adapter.dumpState("refresh end");
        adapter.notifyDataSetChanged();
        ArrayList<GroupCtrlItem> groups = CoreData.getInstance().groupManager
                .getGroup(0).getItems();
        for (GroupCtrlItem item : groups) {
        }
        List<BaseDevice> devs2 = CoreData.getInstance().idManager
                .getDevices();
        for (BaseDevice device : devs2) {
        }
    }

    /**
     * Writes each row's list index into the matching TimerNode's position, so the shared nodes
     * keep the current order. Rows without a node are skipped.
     */
    private void syncPositions() {
        for (int i = 0; i < adapter.getCount(); i++) {
            TimerController.TimerEditor item = adapter.getItem(i);
            TimerNode node = CoreData.timerController.timerNodes.get(item
                    .itemId);
            if (node != null) {
                node.position = i;
            }
        }
    }

    /**
     * Shows the timer type list. The choice arrives in onClick as which 0 for the editor with
     * fragment id 18 and 1 for the editor with fragment id 17.
     */
    final void showTypePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_timer_type);
        builder.setItems(R.array.timer_task_types, this);
        builder.create().show();
    }

    /**
     * Request code 1000 sends the result to handleNewTask as a new task.
     */
    private void openNormalEditor() {
        Intent intent = new Intent(getActivity(), ContainerActivity.class);
        intent.putExtra("fragment_id", 17);
        getActivity().startActivityForResult(intent, 1000);
    }

    /**
     * Request code 1001 sends the result to handleTaskIntent as a new task.
     */
    private void openDayNightEditor() {
        Intent intent = new Intent(getActivity(), ContainerActivity.class);
        intent.putExtra("fragment_id", 18);
        getActivity().startActivityForResult(intent, 1001);
    }

    /**
     * Routes editor results: 1000 and 1003 go to handleNewTask, and 1001 and 1002 go to
     * handleTaskIntent. oldDeleted is true for 1002 and 1003, the edit codes that
     * EditClickListener uses. A cancelled edit clears selectedItem; cancelled results for new
     * tasks are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set first because the handlers use CoreData.activity for toasts, dialogs and posts to
        // the UI thread.
        CoreData.activity = getActivity();
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        handleNewTask(data, false);
                        break;
                }
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    handleTaskIntent(data, false);
                }
                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    handleTaskIntent(data, true);
                } else {
                    adapter.selectedItem = null;
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    handleNewTask(data, true);
                } else {
                    adapter.selectedItem = null;
                }
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 opens the editor with fragment id 18 and index 1 the one with fragment id 17;
        // any other index only dismisses the dialog.
        if (which == 0) {
            openDayNightEditor();
        } else if (which == 1) {
            openNormalEditor();
        }
        dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_timer, container, false);
        addButton = (ImageView) rootView
                .findViewById(R.id.btn_add_timer_task);
        // FadeOutClickListener holds this fragment for the add button.
        addButton.setOnClickListener(new FadeOutClickListener(this));
        listView = (ListView) rootView.findViewById(R.id.lv_countdown);
        // The adapter is built in ADD_NORM mode with a TimeBoardShowTask as its refresh callback.
        // It also serves as the list's item-click listener.
        adapter = new TimerListAdapter(getActivity(),
                R.layout.timer_list_item, getActivity().getLayoutInflater(),
                AddMode.ADD_NORM, new TimeBoardShowTask(
                this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        loadTimers();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the row order into the shared nodes before the fragment leaves the screen.
        syncPositions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a refresh to the UI thread each time the fragment comes back to the screen.
        postRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the rows lets running countdowns find their item gone and stop.
        if (adapter != null) {
            adapter.clear();
        }
    }
}
