/*
 * Shows one device's timers as a list and lets the user add, edit, delete, fold and switch them.
 * On every resume the activity rebuilds its TimerListAdapter from the timer ids returned by
 * ControllerTimerOperations, copying each CoreData.timerController node into a TimerEditor. Row
 * listeners queue TimerController add and delete tasks on the default TaskPool and, in their
 * result callbacks, update the editor, the switch and the shared nodes or roll them back. A cyclic
 * pool task, started in onResume and cancelled in onPause, posts updateCountdowns once per cycle
 * to rewrite the remaining time of open countdown rows. Static CoreData state (the activity, the
 * default group and the timer controller) is shared by all of these steps.
 */
package com.ws.up.socket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import com.ws.commons.crypto.WorkerUtil;
import com.ws.commons.mode.AddMode;
import com.ws.sdk.WsSdk;
import com.ws.sdk.impl.ControllerTimerOperations;
import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.devices.slaves.TimerController.TimerEditor;
import com.ws.up.frame.devices.slaves.TimerController.TimerNode;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.activity.BaseActivity2;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;
import com.ws.utils.Logger2;
import com.ws.utils.TaskPool;

import java.util.Map;
import java.util.Set;

public class SocketTimerListActivity extends BaseActivity2 {
    private final static String TAG = SocketTimerListActivity.class.getSimpleName();
    /**
     * Read from the "dev_id" extra in onCreate, 0 when absent, and passed on to the adapter and to
     * every edit or add intent.
     */
    long devId;
    private ListView listView;
    private BaseDevice device;
    /**
     * One Runnable instance, so the CancelCycTask call in onPause names the same task that
     * PushCycTask registered in onResume.
     */
    private Runnable cycTask = this::scheduleRefresh;
    /**
     * Replaced by a new adapter on each loadTimers call.
     */
    private TimerListAdapter adapter;

    /**
     * Array adapter of TimerEditor rows whose getView picks a layout by addMode. Every bind
     * creates fresh listener objects that capture the row's editor, and the editor keeps
     * back-references to its current row view and detail view. Those references let the count and
     * time dialogs reach the row's switch later.
     */
    public static class TimerListAdapter extends ArrayAdapter<TimerController.TimerEditor> implements AdapterView.OnItemClickListener {
        /**
         * Set to the tapped item by EditClickListener just before an edit screen is started.
         */
        public TimerController.TimerEditor selectedItem;
        private LayoutInflater inflater;
        private AddMode addMode;
        private long devId;

        /**
         * The adapter starts empty and is filled with add calls. Because getView is overridden,
         * rows come from the given inflater and not from textViewResourceId.
         */
        public TimerListAdapter(Context context, int textViewResourceId, LayoutInflater inflater, AddMode addMode, long devId) {
            super(context, textViewResourceId);
            this.inflater = inflater;
            this.addMode = addMode;
            this.devId = devId;
        }

        /**
         * Binds a normal timer row, reusing convertView when the list offers one. The item is
         * stored as the row's tag and its rowView is pointed at this row. Fresh click and switch
         * listeners are attached on each bind. Then the detail panel is shown or dropped according
         * to item.folded.
         */
        private View getNormalView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.timer_list_item, null);
            }
            convertView.setBackgroundColor(Color.WHITE);
            Logger2.log(TAG, "getView called pos:" + position);
            TimerController.TimerEditor item = getItem(position);
            convertView.setTag(item);
            // A null element leaves the row with only its background and tag set.
            if (item != null) {
                item.rowView = convertView;
                RelativeLayout panel = (RelativeLayout) convertView.findViewById(R.id.upper_panel);
                panel.setOnClickListener(new FolderClickListener(this, item));
                TextView tv_countdown_task_name = (TextView) convertView.findViewById(R.id.tv_countdown_task_name);
                tv_countdown_task_name.setText(item.taskName);

                ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                // Type 1 gets the clock icon and any other type the countdown icon. Type 1 is also
                // the only type that shows the weekday strip below.
                iv_type.setImageResource(item.type == 1 ? R.drawable.icon_clock : R.drawable.icon_countdown);

                ImageView iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
                iv_del.setOnClickListener(new DeleteClickListener(item, this));

                SimpleSwitch ss_start_stop = (SimpleSwitch) convertView.findViewById(R.id.ss_start_stop);

                // Empties the switch's callback holder before installing a listener for this item,
                // so a recycled switch reports to the row's current editor.
                ss_start_stop.callback.clear();
                ss_start_stop.callback.set(new NormalSwitchListener(this, item));
                // The enabled flag maps to switch state 1 and a disabled timer to state 3, the
                // same mapping getDayNightView uses.
                if (item.enabled) {
                    ss_start_stop.setState(1);
                } else {
                    ss_start_stop.setState(3);
                }
                ImageView iv_settings = (ImageView) convertView.findViewById(R.id.iv_settings);
                iv_settings.setOnClickListener(new EditClickListener(this, item));

                // A recycled row may still hold the detail child added for a previous item, so any
                // child with id rl_timer_detail is removed before another is added.
                LinearLayout ll_timer_row = (LinearLayout) convertView.findViewById(R.id.ll_timer_row);
                View old_detail = ll_timer_row.findViewById(R.id.rl_timer_detail);
                if (old_detail != null) {
                    ll_timer_row.removeView(old_detail);
                }
                // When the item is folded, its detail view is detached from whatever parent holds
                // it and forgotten.
                if (item.folded) {
                    if (item.detailView != null) {
                        LinearLayout parent_view = (LinearLayout) item.detailView.getParent();
                        if (parent_view != null) {
                            parent_view.removeView(item.detailView);
                        }
                        item.detailView = null;
                    }
                } else {
                    // Both branches inflate a brand-new detail view on every unfolded bind. An
                    // existing detail view is first passed through item.resetDetail, so nothing
                    // from the old panel carries over.
                    if (item.detailView != null) {
                        item.resetDetail();
                        item.detailView = inflater.inflate(R.layout.timer_list_item_detail_socket, null);
                        ll_timer_row.addView(item.detailView);
                    } else {
                        item.detailView = inflater.inflate(R.layout.timer_list_item_detail_socket, null);
                        ll_timer_row.addView(item.detailView);
                    }
                    // timeText is the static text. For type 0 rows updateCountdowns overwrites
                    // this same field once per refresh cycle.
                    TextView tv_countdown_time = (TextView) item.detailView.findViewById(R.id.tv_countdown_time);
                    TextView tv_desc = (TextView) item.detailView.findViewById(R.id.tv_desc);
                    tv_countdown_time.setText(item.timeText);
                    tv_desc.setText(item.description);

                    LinearLayout ll_weekdays = (LinearLayout) item.detailView.findViewById(R.id.ll_weekdays);
                    if (item.type == 1) {
                        ll_weekdays.setVisibility(LinearLayout.VISIBLE);
                        // Seven weekday labels from Monday to Sunday, then the repeat label. Array
                        // index i is matched to bit i of repeatMask.
                        TextView[] tvs = new TextView[8];
                        tvs[0] = (TextView) ll_weekdays.findViewById(R.id.tv_mon);
                        tvs[1] = (TextView) ll_weekdays.findViewById(R.id.tv_tue);
                        tvs[2] = (TextView) ll_weekdays.findViewById(R.id.tv_wed);
                        tvs[3] = (TextView) ll_weekdays.findViewById(R.id.tv_thu);
                        tvs[4] = (TextView) ll_weekdays.findViewById(R.id.tv_fri);
                        tvs[5] = (TextView) ll_weekdays.findViewById(R.id.tv_sat);
                        tvs[6] = (TextView) ll_weekdays.findViewById(R.id.tv_sun);
                        tvs[7] = (TextView) ll_weekdays.findViewById(R.id.tv_repeat);
                        setWeekdayColors(tvs, item);
                    } else {
                        ll_weekdays.setVisibility(LinearLayout.GONE);
                    }
                }
            }
            return convertView;
        }

        /**
         * Colours label i red when bit i of repeatMask is set and black otherwise. For example,
         * repeatMask 0x41 (binary 1000001) sets bits 0 and 6, which turns Monday and Sunday red
         * and leaves the others black. Arrays whose length is not exactly 8 are left untouched.
         */
        private void setWeekdayColors(TextView[] tvs, TimerController.TimerEditor item) {
            if (tvs.length == 8) {
                for (int i = 0; i < 8; i++) {
                    if ((item.repeatMask & (1 << i)) != 0) {
                        tvs[i].setTextColor(Color.RED);
                    } else {
                        tvs[i].setTextColor(Color.BLACK);
                    }
                }
            }
        }

        /**
         * Binds a day/night row, which shows the start and end times and the up and down counts.
         * Each bind creates a DayNightSwitchListener whose start and end timer editors are built
         * from the item's values at that moment.
         */
        private View getDayNightView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.timer_list_day_night, null);
            }
            // In this layout clicks are taken by the child views, so any row-level listener from
            // an earlier bind is dropped.
            convertView.setOnClickListener(null);
            TimerController.TimerEditor item = getItem(position);
            item.rowView = convertView;

            Logger2.log("getDayNightView", "called with item:" + item + ", pos:" + position);
            SimpleSwitch ss = (SimpleSwitch) convertView.findViewById(R.id.ss_start_stop);
            ss.setState(item.enabled ? 1 : 3);
            DayNightSwitchListener listener = new DayNightSwitchListener(item, this);
            ss.callback.clear();
            ss.callback.set(listener);
            // The listener is also kept as the switch's tag, which is how applyIfChanged in the
            // count and time dialogs finds it through item.rowView.
            ss.setTag(listener);
            TextView tv_dev_name = (TextView) convertView.findViewById(R.id.tv_dev_name);
            tv_dev_name.setText(item.deviceName);

            TextView tv_get_up_time = (TextView) convertView.findViewById(R.id.tv_get_up_time);
            TextView tv_sleep_time = (TextView) convertView.findViewById(R.id.tv_sleep_time);
            TextView tv_get_up_last = (TextView) convertView.findViewById(R.id.tv_get_up_last);
            TextView tv_go_to_sleep_last = (TextView) convertView.findViewById(R.id.tv_go_to_sleep_last);

            tv_get_up_time.setText(TimerController.formatTime(item.startSeconds));
            tv_sleep_time.setText(TimerController.formatTime(item.endSeconds));

            // Both time fields share one listener class, which tells them apart by the clicked
            // view's id in its onClick.
            tv_get_up_time.setOnClickListener(new TimeClickListener(item, this));
            tv_sleep_time.setOnClickListener(new TimeClickListener(item, this));
            tv_get_up_last.setOnClickListener(new CountClickListener(item, this));
            tv_go_to_sleep_last.setOnClickListener(new CountClickListener(item, this));

            // "%2d" pads to two characters with a space, so a count of 5 shows as " 5".
            tv_get_up_last.setText(String.format("%2d", item.upCount));
            tv_go_to_sleep_last.setText(String.format("%2d", item.downCount));
            return convertView;
        }

        /**
         * Scans positions in order and resets toRemove to null on every miss, so after the loop it
         * holds only the first editor whose id equals key. If no editor matches, nothing changes.
         */
        void removeItemById(long key) {
            Logger2.log("zxcv", "adapter trying to remove:" + key);
            TimerController.TimerEditor toRemove = null;
            for (int i = 0; i < getCount(); i++) {
                toRemove = getItem(i);
                Logger2.log("zxcv", "adapter contained an item:" + toRemove.id);
                if (toRemove.id == key) {
                    break;
                } else {
                    toRemove = null;
                }
            }
            if (toRemove != null) {
                this.remove(toRemove);
            }
        }

        // 显示disconnect
        public static void showDeviceNotConnected(String deviceName) {
            Resources resource = CoreData.activity.getResources();
            UiHelper.postToast(resource.getString(R.string.device) + " " + deviceName + " " + resource.getString(R.string.not_connected),
                    false);
        }

        /**
         * Returns the first editor with the given id, or null when none matches. loadTimers relies
         * on this to avoid adding the same id twice.
         */
        public TimerController.TimerEditor findItemById(long id) {
            TimerController.TimerEditor out = null;
            for (int i = 0; i < getCount(); i++) {
                out = getItem(i);
                if (out.id == id) {
                    return out;
                }
            }
            return null;
        }

        /**
         * Logs every adapter item and then every node in CoreData.timerController.nodes, tagged
         * with the caller's locator. The edit and fold click handlers call it first.
         */
        public void dumpData(String locator) {
            Logger2.log("dumpData", "===================start dump===================");
            Logger2.log("dumpData", "from:" + locator);
            Logger2.log("dumpData", ">>>start adapter dump");
            for (int i = 0; i < this.getCount(); i++) {
                Logger2.log("dumpData", "adapter contained item:" + this.getItem(i));
            }
            Logger2.log("dumpData", ">>>end adapter dump");
            Logger2.log("dumpData", ">>>start node dump");
            for (Object key : CoreData.timerController.nodes.keySet()) {
                Logger2.log("dumpData", "core data node:" + CoreData.timerController.nodes.get(key));
            }
            Logger2.log("dumpData", ">>>end node dump");
            Logger2.log("dumpData", "===================end dump=====================");
        }

        /**
         * Any addMode other than ADD_NORM and ADD_DAYNIGHT yields a null row. In this activity the
         * adapter is built only with ADD_NORM.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (addMode) {
                case ADD_NORM:
                    return getNormalView(position, convertView, parent);
                case ADD_DAYNIGHT:
                    return getDayNightView(position, convertView, parent);
            }
            return null;
        }

        /**
         * Does nothing, because clicks are handled by listeners bound to each row's child views.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        // day/night switch listener
        public class DayNightSwitchListener extends SimpleSwitch.StateListener {

            /**
             * Start and end editors that are built once from the item in the constructor. Both use
             * type 2 and repeatMask -1, which has all bits set. The start editor takes
             * startSeconds and upCount, and the end editor takes endSeconds and downCount.
             */
            private TimerEditor startItem = new TimerEditor();
            private TimerEditor endItem = new TimerEditor();
            /**
             * toggleAndWait blocks on this monitor for at most 3000 ms. A notify on it ends the
             * wait sooner.
             */
            Object lock = new Object();
            TimerEditor item;

            /**
             * The item is kept for the enabled flag, the device lookup and the toasts, while its
             * times and counts are copied into the two timer editors.
             */
            public DayNightSwitchListener(final TimerEditor item, final TimerListAdapter toplevel) {
                this.item = item;
                startItem.action = 1;
                startItem.type = 2;
                startItem.time = item.startSeconds;
                startItem.repeatMask = -1;
                startItem.upCount = item.upCount;

                endItem.action = 2;
                endItem.type = 2;
                endItem.time = item.endSeconds;
                endItem.repeatMask = -1;
                endItem.downCount = item.downCount;
            }

            // 推送改变到sdk
            private void pushStateUpdate(final int cur_state, final SimpleSwitch thiz, GroupCtrlItem deviceItem) {
                TimerController.AddTimerTask task = new TimerController.AddTimerTask(deviceItem.getSlave().getId(), startItem);
                task.setCallback(result -> onSwitchResult(thiz, cur_state, deviceItem, result));
                TaskPool.DefTaskPool().PushTask(task);
            }

            // 推送关闭到sdk
            private void pushStateOff(final int cur_state, final SimpleSwitch thiz, GroupCtrlItem deviceItem) {
                TimerController.DeleteTimerTask task = new TimerController.DeleteTimerTask(deviceItem.getSlave().getId(), startItem);
                task.setCallback((result, node) -> onDeleteResult(thiz, cur_state, deviceItem, result, node));
                TaskPool.DefTaskPool().PushTask(task);

            }

            // removes the timers, waits up to 3 s, then adds them again if the switch is off
            final void toggleAndWait(final SimpleSwitch thiz) {
                // Passing 2 as the new state and 1 as the previous one takes the delete branch of
                // onStateChanged, which also flips item.enabled.
                this.onStateChanged(2, 1, thiz);
                synchronized (lock) {   // 进入锁模式，3秒自动解锁
                    try {
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // If the switch reads 3 after the wait, onStateChanged(0, 3) takes the add branch
                // and re-adds both timers with this listener's editors.
                if (thiz.getState() == 3) {
                    this.onStateChanged(0, 3, thiz);
                }
            }

            // runs toggleAndWait on the task pool
            public void pushToggle(final SimpleSwitch thiz) {
                // Runs on a pool thread because toggleAndWait can block for up to 3 s. The count
                // and time dialogs call this after an enabled timer's values change.
                TaskPool.DefTaskPool().PushTask(() -> toggleAndWait(thiz));
            }

            final void onDeleteResult(final SimpleSwitch thiz, final int cur_state, GroupCtrlItem deviceItem, int result, TimerNode node) {
                // Results 0 and 7 are both taken as leave to delete the end timer. Any other
                // result restores the switch to cur_state, flips item.enabled back and shows a
                // failure toast. The node argument is not used here.
                if (result == 0 || result == 7) {
                    TimerController.DeleteTimerTask deleteTask = new TimerController.DeleteTimerTask(deviceItem.getSlave().getId(), endItem);
                    deleteTask.setCallback(new SocketTimerDeleteCallback(this, thiz, cur_state, deviceItem));
                    TaskPool.DefTaskPool().PushTask(deleteTask);
                } else {
                    thiz.setState(cur_state);
                    item.enabled = !item.enabled;
                    UiHelper.postToastRes(R.string.alert_delete_failed, false);
                }
            }

            /**
             * Handles the end timer's add result. On success the switch is set to 1 and the
             * controller's start and end nodes for this slave id are marked enabled. On failure
             * the switch and the enabled flag are rolled back.
             */
            final void onEnableResult(final SimpleSwitch thiz, final int cur_state, GroupCtrlItem deviceItem, int result) {
                if (result != 0) {
                    UiHelper.postToastRes(R.string.alert_update_failed, false);
                    thiz.setState(cur_state);
                    item.enabled = !item.enabled;
                } else {
                    thiz.setState(1);
                    UniId uniid = deviceItem.getSlave().getId();
                    TimerNode node = CoreData.timerController.getStartNode(uniid);
                    TimerNode node2 = CoreData.timerController.getEndNode(uniid);
                    node.enabled = true;
                    node2.enabled = true;
                    UiHelper.postToastRes(R.string.alert_update_success, false);
                }
            }

            /**
             * Handles the start timer's add result. A non-zero result rolls back the switch and
             * flag, and zero queues the add of the end timer.
             */
            final void onSwitchResult(final SimpleSwitch thiz, final int cur_state, GroupCtrlItem deviceItem, int result) {
                if (result != 0) {
                    UiHelper.postToastRes(R.string.alert_update_failed, false);
                    thiz.setState(cur_state);
                    item.enabled = !item.enabled;
                } else {
                    TimerController.AddTimerTask task = new TimerController.AddTimerTask(deviceItem.getSlave().getId(), endItem);
                    task.setCallback(nextResult -> onEnableResult(thiz, cur_state, deviceItem, nextResult));
                    TaskPool.DefTaskPool().PushTask(task);
                }
            }

            /**
             * Does nothing to the item when the device is missing from the default group, and only
             * shows the not-connected toast. Otherwise item.enabled is flipped before any task
             * runs, so a failing callback can flip it back. The previous state is passed on as the
             * state to restore. States other than 0 and 2 are ignored.
             */
            @Override
            public void onStateChanged(final int cur_state, final int prev_state, final SimpleSwitch thiz) {
                // 判断下子设备是否存活
                GroupCtrlItem deviceItem = CoreData.getDefaultGroup().findItem(item.deviceId);
                switch (cur_state) {
                    case 0:
                        if (deviceItem == null) {
                            TimerListAdapter.showDeviceNotConnected(item.deviceName);
                        } else {
                            item.enabled = !item.enabled;
                            pushStateUpdate(prev_state, thiz, deviceItem);
                        }
                        break;
                    case 2:
                        // push the command
                        if (deviceItem == null) {
                            TimerListAdapter.showDeviceNotConnected(item.deviceName);
                        } else {
                            item.enabled = !item.enabled;
                            pushStateOff(prev_state, thiz, deviceItem);
                        }
                        break;
                    default:
                        break;
                }
            }

        }

        /**
         * Switch listener for normal rows. Both new states 0 and 2 start the same command: a
         * delete of this item's timer. Further handling is done by SocketTimerToggleCallback,
         * which receives the state to restore.
         */
        public class NormalSwitchListener extends SimpleSwitch.StateListener {
            TimerController.TimerEditor item;
            private TimerListAdapter adapter;

            public NormalSwitchListener(final TimerListAdapter adapter, final TimerController.TimerEditor item) {
                this.item = item;
                this.adapter = adapter;
            }

            /**
             * The device's slave id chooses which device gets the delete. prevState lets the
             * callback put the switch back.
             */
            private void pushCommand(final int prevState, final SimpleSwitch ss, GroupCtrlItem deviceItem) {
                TimerController.DeleteTimerTask deleteTask = new TimerController.DeleteTimerTask(deviceItem.getSlave().getId(), item);
                deleteTask.setCallback(new SocketTimerToggleCallback(this, ss, deviceItem, prevState));
                TaskPool.DefTaskPool().PushTask(deleteTask);
            }

            @Override
            public void onStateChanged(int newState, int prevState, SimpleSwitch ss) {
                // A null result means the device is not in the default group. In that case only a
                // toast is shown and no task is queued.
                GroupCtrlItem deviceItem = CoreData.getDefaultGroup().findItem(item.deviceId);
                switch (newState) {
                    case 0:
                    case 2:
                        if (deviceItem != null) {
                            pushCommand(prevState, ss, deviceItem);
                        } else {
                            TimerListAdapter.showDeviceNotConnected(item.deviceName);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Opens a number picker (3 to 60) for whichever count field was tapped. Each scroll step
         * is written straight into the item. Confirm and cancel both end in onCancel, which asks
         * the row's DayNightSwitchListener to re-send both timers if the item is enabled and a
         * count changed.
         */
        class CountClickListener implements DialogInterface.OnCancelListener, View.OnClickListener, NumberPicker.OnValueChangeListener {
            private TimerController.TimerEditor item;
            private int pickerId;
            /**
             * Counts as they stood when the dialog opened, compared in applyIfChanged.
             */
            private int savedUp;
            private int savedDown;
            private TimerListAdapter adapter;

            public CountClickListener(final TimerController.TimerEditor item, final TimerListAdapter adapter) {
                this.item = item;
                this.adapter = adapter;
            }

            /**
             * Reaches the switch through item.rowView and the DayNightSwitchListener stored in its
             * tag. A null tag fails the instanceof test, so rows bound by getNormalView never
             * trigger a toggle.
             */
            private void applyIfChanged() {
                if (item.enabled && (savedUp != item.upCount || savedDown != item.downCount)) {
                    SimpleSwitch ss = (SimpleSwitch) item.rowView.findViewById(R.id.ss_start_stop);
                    Object tag = ss.getTag();
                    if (tag != null && tag instanceof DayNightSwitchListener) {
                        ((DayNightSwitchListener) tag).pushToggle(ss);
                    }
                }
            }

            /**
             * clearFocus commits any value typed into the picker before getValue reads it. Calling
             * cancel instead of dismiss makes the confirm path also reach onCancel and
             * applyIfChanged.
             */
            final void onPickerConfirm(final NumberPicker picker, DialogInterface dialog, int which) {
                picker.clearFocus();
                if (pickerId == R.id.tv_get_up_last) {
                    item.upCount = picker.getValue();
                } else if (pickerId == R.id.tv_go_to_sleep_last) {
                    item.downCount = picker.getValue();
                }
                dialog.cancel();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                applyIfChanged();

            }

            @Override
            public void onClick(View v) {
                // Snapshot taken before any picker callback can change the item.
                savedUp = item.upCount;
                savedDown = item.downCount;
                pickerId = v.getId();
                NumberPicker picker = new NumberPicker(CoreData.activity);
                picker.setOnValueChangedListener(this);
                picker.setMinValue(3);
                picker.setMaxValue(60);
                if (pickerId == R.id.tv_get_up_last) {
                    picker.setValue(item.upCount);
                } else if (pickerId == R.id.tv_go_to_sleep_last) {
                    picker.setValue(item.downCount);
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(CoreData.activity);
                dialog.setView(picker);
                dialog.setPositiveButton(R.string.confirm,
                        (dialogInterface, which) -> onPickerConfirm(picker, dialogInterface, which));
                AlertDialog alert = dialog.create();
                alert.setOnCancelListener(this);
                alert.show();
            }

            /**
             * Each change is written into the item and the list is redrawn, so the new value shows
             * before confirm. onCancel does not restore the saved counts, so a scrolled value
             * stays in the item.
             */
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (pickerId == R.id.tv_get_up_last) {
                    item.upCount = newVal;
                } else if (pickerId == R.id.tv_go_to_sleep_last) {
                    item.downCount = newVal;
                }
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Deletes this row's timer on the connected device. The result goes to
         * SocketTimerDeleteResultCallback, and the adapter list is not changed in this method.
         */
        class DeleteClickListener implements View.OnClickListener {
            TimerController.TimerEditor item;
            TimerListAdapter adapter;

            public DeleteClickListener(final TimerController.TimerEditor item, final TimerListAdapter adapter) {
                this.item = item;
                this.adapter = adapter;
            }

            @Override
            public void onClick(View v) {
                // 查找下是否是活跃的顶级设备
                GroupCtrlItem deviceItem = CoreData.getDefaultGroup().findItem(item.deviceId);
                if (deviceItem != null) {
                    TimerController.DeleteTimerTask deleteTask = new TimerController.DeleteTimerTask(deviceItem.getSlave().getId(), item);
                    deleteTask.setCallback(new SocketTimerDeleteResultCallback(this)); // 绑定删除结果回调函数
                    TaskPool.DefTaskPool().PushTask(deleteTask);    // 压到线程池等待处理
                } else
                    UiHelper.postToastRes(R.string.alert_device_not_connected, true);
            }

        }

        /**
         * Opens the edit screen that matches the item's type, passing dev_id and the timer id as
         * start_with_id. Type 0 opens EditCountdownActivity, type 1 opens EditAlarmActivity, and
         * other types open nothing.
         */
        private class EditClickListener implements View.OnClickListener {
            private TimerController.TimerEditor item;
            private TimerListAdapter adapter;

            public EditClickListener(final TimerListAdapter adapter, final TimerController.TimerEditor item) {
                this.item = item;
                this.adapter = adapter;
            }

            @Override
            public void onClick(View v) {
                UiHelper.ViewAnimator.playDefaultAnimations(v).start();
                adapter.dumpData("OnEditClickedListner");

                // A device missing from the default group stops the edit before selectedItem is
                // set.
                if (CoreData.getDefaultGroup().findItem(item.deviceId) == null) {
                    Toast.makeText(CoreData.activity, R.string.alert_device_not_connected, Toast.LENGTH_SHORT).show();
                    return;
                }

                adapter.selectedItem = item;
                switch (item.type) {
                    case 0:
                        // 倒计时，打开倒计时界面
                        Intent intent = new Intent(CoreData.activity, EditCountdownActivity.class);
                        intent.putExtra("dev_id", adapter.devId);
                        intent.putExtra("start_with_id", item.id);
                        CoreData.activity.startActivity(intent);
                        break;
                    case 1:
                        // 定时，打开定时界面
                        Intent intent1 = new Intent(CoreData.activity, EditAlarmActivity.class);
                        intent1.putExtra("dev_id", adapter.devId);
                        intent1.putExtra("start_with_id", item.id);
                        CoreData.activity.startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }

        }

        /**
         * Opens a 24-hour time picker for the start or end time, depending on which field was
         * tapped. From the second change callback on, values are written straight into the item.
         * Confirm and cancel both end in onCancel, which re-sends both timers through the row's
         * DayNightSwitchListener when the item is enabled and a time changed.
         */
        class TimeClickListener implements DialogInterface.OnCancelListener, View.OnClickListener, TimePicker.OnTimeChangedListener {
            private TimerController.TimerEditor item;
            private int pickerId;
            private long savedStart;
            private long savedEnd;
            private TimerListAdapter adapter;
            /**
             * Reset in each onClick. The first onTimeChanged after that only sets it, and later
             * calls write through.
             */
            private boolean changed = false;

            public TimeClickListener(final TimerController.TimerEditor item, final TimerListAdapter adapter) {
                this.item = item;
                this.adapter = adapter;
            }

            /**
             * Converts a time of day to seconds since midnight. For example, 7:30 gives 7 × 3600 +
             * 30 × 60 = 27000.
             */
            private long toSeconds(int hour, int minute) {
                long out = 0;
                out += hour * 3600;
                out += minute * 60;
                return out;
            }

            /**
             * Same check as the count dialog but on startSeconds and endSeconds, again only for
             * enabled items whose row switch carries a DayNightSwitchListener.
             */
            private void applyIfChanged() {
                if (item.enabled && (item.startSeconds != savedStart || item.endSeconds != savedEnd)) {
                    SimpleSwitch ss = (SimpleSwitch) item.rowView.findViewById(R.id.ss_start_stop);
                    Object tag = ss.getTag();
                    if (tag != null && tag instanceof DayNightSwitchListener) {
                        ((DayNightSwitchListener) tag).pushToggle(ss);
                    }
                }

            }

            /**
             * clearFocus commits typed input before the hour and minute are read. The chosen field
             * is set, the list is redrawn, and cancel sends control to onCancel so the change is
             * applied.
             */
            final void onTimeConfirm(final TimePicker thiz, DialogInterface dialog, int which) {
                thiz.clearFocus();
                int hour = thiz.getCurrentHour();
                int minute = thiz.getCurrentMinute();

                if (pickerId == R.id.tv_get_up_time) {
                    item.startSeconds = toSeconds(hour, minute);
                } else if (pickerId == R.id.tv_sleep_time) {
                    item.endSeconds = toSeconds(hour, minute);
                }
                Logger2.log("lucky", "hour:" + hour + ", minute:" + minute);
                adapter.notifyDataSetChanged();
                dialog.cancel();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                applyIfChanged();
            }

            @Override
            public void onClick(View v) {
                // 显示时间选择器
                savedStart = item.startSeconds;
                savedEnd = item.endSeconds;
                changed = false;
                pickerId = v.getId();
                AlertDialog.Builder dialog = new AlertDialog.Builder(CoreData.activity);
                TimePicker picker = new TimePicker(CoreData.activity);
                picker.setOnTimeChangedListener(this);
                picker.setIs24HourView(true);

                if (pickerId == R.id.tv_get_up_time) {
                    // A stored 0 is replaced with TimerController.defaultTime(), and the list is
                    // redrawn so the row shows it.
                    if (item.startSeconds == 0) {
                        item.startSeconds = TimerController.defaultTime();
                    }
                } else if (pickerId == R.id.tv_sleep_time) {
                    if (item.endSeconds == 0) {
                        item.endSeconds = TimerController.defaultTime();
                    }
                }

                adapter.notifyDataSetChanged();

                // Splits seconds into hour and minute for the picker. For example, 27000 gives
                // 27000 / 3600 = 7 and (27000 / 60) % 60 = 30.
                if (pickerId == R.id.tv_get_up_time) {
                    if (item.startSeconds != 0) {
                        picker.setCurrentHour((int) item.startSeconds / 3600);
                        picker.setCurrentMinute((int) ((item.startSeconds / 60) % 60));
                    }
                } else if (pickerId == R.id.tv_sleep_time) {
                    if (item.endSeconds != 0) {
                        picker.setCurrentHour((int) item.endSeconds / 3600);
                        picker.setCurrentMinute((int) ((item.endSeconds / 60) % 60));
                    }
                }
                dialog.setView(picker);
                dialog.setPositiveButton(R.string.confirm,
                        (dialogInterface, which) -> onTimeConfirm(picker, dialogInterface, which));
                AlertDialog alert = dialog.create();
                alert.setOnCancelListener(this);
                alert.show();
            }

            /**
             * Besides writing the time, this unfolds the item so its detail panel is shown on the
             * next redraw.
             */
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (!changed) {
                    changed = true;
                } else {
                    item.folded = false;
                    if (pickerId == R.id.tv_get_up_time) {
                        item.startSeconds = toSeconds(hourOfDay, minute);
                    } else if (pickerId == R.id.tv_sleep_time) {
                        item.endSeconds = toSeconds(hourOfDay, minute);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Toggles the row's detail panel. The new fold state is copied onto the controller node
         * with the same id when one exists, so node and editor agree.
         */
        private class FolderClickListener implements View.OnClickListener {
            private TimerController.TimerEditor item;
            TimerListAdapter adapter;

            public FolderClickListener(final TimerListAdapter adapter, final TimerController.TimerEditor item) {
                this.item = item;
                this.adapter = adapter;
            }

            @Override
            public void onClick(View v) {
                adapter.dumpData("OnFolderChangedListener");
                item.folded = !item.folded;
                TimerController.TimerNode node = (TimerController.TimerNode) CoreData.timerController.nodes.get(item.id);
                if (node != null) {
                    node.folded = item.folded;
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    // 点击类型的callback
    final void onTimerTypeSelected(DialogInterface dialog, int which) {
        // which is the index of the tapped entry in R.array.timer_task_types. Index 0 opens
        // EditAlarmActivity and 1 opens EditCountdownActivity, the reverse of item.type, where 0
        // means countdown. Any other index starts nothing.
        Intent intent = null;
        switch (which) {
            case 0:
                intent = new Intent(this, EditAlarmActivity.class);
                break;
            case 1:
                intent = new Intent(this, EditCountdownActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            intent.putExtra("dev_id", devId);
            startActivity(intent);
        }
    }

    // 添加按键点击
    void onAddClick(View v) {
        // A long press on the same view goes to SocketTimerLongClickListener and not here.
        showAddDialog();
    }

    // 返回键点击
    final void onBackClick(View v) {
        // Closing the screen also runs onPause, which stops the cyclic refresh.
        finish();
    }

    // 加载定时
    private void loadTimers() {
        // A new adapter on each call drops the previous editors, so every resume rebuilds the list
        // from the controller nodes. Every returned entry is listed, and devId is only handed to
        // the adapter.
        adapter = new TimerListAdapter(this, R.layout.timer_list_item, getLayoutInflater(), AddMode.ADD_NORM, devId);
        listView.setAdapter(adapter);
        // Timers by timer id (the TimerController nodes): ControllerTimerOperations keeps them; the SDK's default
        // ConfigTimerOperations works by device slot and refuses getAllTimerTasks.
        Set<Map.Entry> entries = (Set<Map.Entry>) new ControllerTimerOperations().getAllTimerTasks().entrySet();
        // Each key must be a Long. The entry's value is not used, and the editor is copied from
        // the CoreData.timerController node stored under the same key.
        for (Map.Entry l : entries) {
            TimerEditor item = this.adapter.findItemById((Long) l.getKey());
            if (item == null) {
                item = new TimerEditor().copyFrom((TimerNode) CoreData.timerController.nodes.get(l.getKey()));
                this.adapter.add(item);
                this.adapter.notifyDataSetChanged();
                Logger2.log("trace", "added an item:" + item);
            } else {
                Logger2.log("trace", "already contains key:" + l.getKey());
            }
        }
    }

    // 显示添加的dialog
    private void showAddDialog() {
        // Lists the timer types from R.array.timer_task_types. Tapping one calls
        // onTimerTypeSelected with its index.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setItems(R.array.timer_task_types, this::onTimerTypeSelected);
        alertDialogBuilder.create().show();
    }

    // 日程表刷新
    final void scheduleRefresh() {
        // Called on each cycle of the pool task. The view work in updateCountdowns is posted to
        // WorkerUtil's handler and does not run on the calling thread.
        Handler post = WorkerUtil.getHandler();
        post.post(this::updateCountdowns);
    }

    final void updateCountdowns() {
        // Only as many adapter positions as there are visible child views are checked, starting
        // from the first visible position; a row just deleted may still be a child until the next layout.
        int first = listView.getFirstVisiblePosition();
        int count = Math.min(first + listView.getChildCount(), adapter.getCount());
        for (int i = first; i < count; i++) {
            TimerController.TimerEditor editor = adapter.getItem(i);
            // Only type 0 editors that have a detail view, meaning unfolded rows, are rewritten.
            if (editor.type == 0) {
                long nowmillis = System.currentTimeMillis();
                if (editor.detailView != null) {
                    TextView tv_countdown_time = (TextView) editor.detailView.findViewById(R.id.tv_countdown_time);
                    // Once the end time has passed, the row shows its static timeText again.
                    if (editor.endTimeMillis < nowmillis) {
                        tv_countdown_time.setText(editor.timeText);
                    } else if (tv_countdown_time != null) {
                        // Formats the remaining time as hours, minutes and seconds. For example,
                        // 3725000 ms left gives 3725 s, which is 1 h, 2 min and 5 s, shown as
                        // "01:02:05". Hours are not wrapped, so 90000 s shows as "25:00:00".
                        long seconds = (editor.endTimeMillis - nowmillis) / 1000;
                        int hour = (int) (seconds / 3600);
                        int minute = (int) ((seconds % 3600) / 60);
                        int second = (int) (seconds % 60);
                        tv_countdown_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));
                    }
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // listView and devId must be set here, because onResume's loadTimers uses both. With no
        // dev_id extra the device name label is left as the layout sets it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_timer_list);
        View iv_back = findViewById(R.id.ivBack);
        iv_back.setOnClickListener(this::onBackClick);
        findViewById(R.id.tvAdd).setOnClickListener(this::onAddClick);
        findViewById(R.id.tvAdd).setOnLongClickListener(new SocketTimerLongClickListener(this));
        listView = (ListView) findViewById(R.id.lvTimerList);
        Intent intent = getIntent();
        devId = intent.getLongExtra("dev_id", 0);
        if (devId != 0) {
            TextView tvDeviceName = (TextView) findViewById(R.id.tvDeviceName);
            // The device is used only for its display name, and a failed lookup leaves the label
            // unchanged.
            device = CoreData.getInstance().idManager.findDevice(new UniId(devId));
            if (device != null) {
                tvDeviceName.setText(device.getName());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the once-per-cycle refresh while the screen is not in the foreground.
        TaskPool.DefTaskPool().CancelCycTask(cycTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 加载定时
        loadTimers();
        // Timers are reloaded into a fresh adapter before the cyclic refresh is pushed, so the
        // first updateCountdowns sees the new list.
        TaskPool.DefTaskPool().PushCycTask(cycTask, 1000, 0);
    }

}
