/*
 * Lists and edits the alarm and countdown timers of one socket on a multi-socket smart plug, and
 * switches that socket on or off. onCreate validates the intent extras, loads the device's timer
 * tasks from WsSdk into two lists filtered by the socket's bit in each task mask, and hands the
 * list for the selected tab to SingleSocketCfgAdapter. The shared state is itemType, which picks
 * the visible list, and onOffStatus, a bitmask updated by a status broadcast, by the intent and by
 * the switch button. Clicking a row opens the editor, a long press deletes after confirmation, and
 * while the countdown tab is shown a handler refreshes the list every half second.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.sdk.api.TimerConfiguration;
import com.ws.sdk.api.TimerType;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.adapter.SingleSocketCfgAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.StringUtils;
import ixmebex.cn.dsns_znjj.view.CommonConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleSocketCfgActivity extends SmartBaseActivity {

    /**
     * Both item types double as the "type" extra sent to SingleSocketTimingSetActivity: 1 for an
     * alarm timer, 2 for a countdown timer.
     */
    private static final String TAG = "SingleSocketCfgActivity";
    private static final int HANDLER_DELAY_COUNTDOWN_WHAT = 2;
    private static final int COUNTDOWN_TIME_SPAN = 500;
    public static final int ITEM_TYPE_TIMING = 1;
    public static final int ITEM_TYPE_DELAY = ITEM_TYPE_TIMING + 1;

    private Button addTimingBtn, addDelayBtn;
    private Button timeingBtn, delayBtn;
    private ImageView controlBtn;
    private LinearLayout socketNameBtn;
    private TextView socketNameTv;
    private ListView listview;
    private CommonConfirmDialog confirmDialog;

    private SingleSocketCfgAdapter adapter;
    /**
     * Selects which list the adapter shows; every click, refresh and delete path reads it to
     * choose between timingList and delayList.
     */
    private int itemType;
    /**
     * Index into the list of the current tab, stored by deleteWithConfirm and read by delete once
     * the dialog is confirmed.
     */
    private int deletePosition;
    /**
     * Both lists are null until the first successful load in initListData.
     */
    private ArrayList<TimerConfiguration> timingList;
    private ArrayList<TimerConfiguration> delayList;
    UniId devUniId;
    private boolean receiverRegistered;
    /**
     * Refresh loop for the countdown tab: each message refreshes the list and posts the next one,
     * so it runs until the timing tab removes it or onDestroy clears the queue.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DELAY_COUNTDOWN_WHAT:
                    changeHeadData();
                    handler.sendEmptyMessageDelayed(HANDLER_DELAY_COUNTDOWN_WHAT, COUNTDOWN_TIME_SPAN);
                    break;

                default:
                    break;
            }
        }

    };
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra stores -1, which marks the status as unknown so the
            // switch button refuses to act until a valid status arrives.
            int status = intent.getIntExtra("status", -1);
            setOnOffStatus(status);
            if (status != -1) {
                changeHeadData();
            }
        }
    };
    /**
     * Bitmask of socket states, bit n for socket n, or -1 when unknown.
     */
    private int onOffStatus = -1;//状态信息
    /**
     * Zero-based socket index that picks the bits read from timer masks and status words.
     */
    private int whichSocket = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_single_socket_cfg);
        Smart360Application.getInstance().activityList.add(this);
        // Leaving before registering the receiver keeps receiverRegistered false, so onDestroy
        // skips the unregister.
        boolean ret = getIntentData();
        if (!ret) {
            finish();
            return;
        }

        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_SMART_SOCKET_STATUS");
        registerReceiver(statusReceiver, intentFilter);
        receiverRegistered = true;
        // setupView must run before initListData and changeHeadData because both dereference the
        // adapter it creates.
        setupView();
        addListeners();
        initListData();
        changeHeadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the timers when returning from the editor or rename screens, so added or changed
        // tasks appear.
        initListData();
    }

    /**
     * Pushes the current tab's list to the adapter again; the second argument is always null here.
     */
    private void changeHeadData() {
        Log.i(TAG, "SingleSocketCfgActivity::changeHeadData():: call");

        List<TimerConfiguration> items;
        List<Long> tempList = null;
        if (itemType == ITEM_TYPE_TIMING) {
            items = timingList;
        } else {
            items = delayList;
        }

        adapter.changeData(items, tempList, itemType);
    }

    /**
     * Synchronized together with getOnOffStatus and updateSwitchBtn so they share the activity's
     * monitor when reading or writing the status.
     */
    public synchronized void setOnOffStatus(int onOffStatus) {
        this.onOffStatus = onOffStatus;
    }

    public synchronized int getOnOffStatus() {
        return onOffStatus;
    }

    /**
     * Succeeds only when all three extras are present: a non-negative device id, a non-negative
     * socket position and a status other than -1.
     */
    private boolean getIntentData() {
        long longId = getIntent().getLongExtra(
                "EXTRA_KEY_SMART_SOCKET_ID", -1);
        whichSocket = getIntent().getIntExtra(
                "EXTRA_KEY_SMART_SOCKET_POSITION", -1);
        int onOffStatus = getIntent().getIntExtra(
                "onOffStatus", -1);
        if (longId > -1 && whichSocket > -1 && onOffStatus != -1) {
            setOnOffStatus(onOffStatus);
            devUniId = new UniId(longId);
            return true;
        }
        return false;
    }

    private void addListeners() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                List<TimerConfiguration> items;
                if (itemType == ITEM_TYPE_TIMING) {
                    items = timingList;
                } else {
                    items = delayList;
                }
                // Row 0 is the header and row size+1 the footer, so with 3 timers only rows 1 to 3
                // are tasks; clicks on the other two do nothing.
                if (position == 0 || items.size() + 1 == position) {

                } else {
                    // Shifts past the header row: row 1 maps to list index 0.
                    int pos = position - 1;

                    if (itemType == ITEM_TYPE_TIMING) {
                        Intent intent = new Intent(context,
                                SingleSocketTimingSetActivity.class);
                        // Passes the task's __position as taskId with isModify true so the editor
                        // opens the existing task instead of creating one.
                        intent.putExtra("type", 1);
                        intent.putExtra("taskId", timingList
                                .get(pos).__position);
                        intent.putExtra("isModify", true);
                        intent.putExtra("EXTRA_KEY_SMART_SOCKET_ID",
                                devUniId.toLong());

                        intent.putExtra("EXTRA_KEY_SMART_SOCKET_POSITION",
                                whichSocket);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(context,
                                SingleSocketTimingSetActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("taskId", delayList
                                .get(pos).__position);
                        intent.putExtra("isModify", true);
                        intent.putExtra("EXTRA_KEY_SMART_SOCKET_ID",
                                devUniId.toLong());
                        intent.putExtra("EXTRA_KEY_SMART_SOCKET_POSITION",
                                whichSocket);
                        startActivity(intent);

                    }

                }
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                List<TimerConfiguration> items;
                if (itemType == ITEM_TYPE_TIMING) {
                    items = timingList;
                } else {
                    items = delayList;
                }

                // Returning false for the header and footer leaves the long press unconsumed; task
                // rows open the delete dialog and consume it.
                if (position == 0 || items.size() + 1 == position) {
                    return false;

                } else {
                    int pos = position - 1;
                    Log.i(TAG, "==>SingleSocketCfgActivity::onItemLongClick()::" + pos);
                    deleteWithConfirm(pos);
                    return true;
                }
            }
        });

    }

    /**
     * Only shows the dialog; the actual deletion waits for the confirm button in onClick, which
     * calls delete.
     */
    public void deleteWithConfirm(final int position) {
        confirmDialog.show("删除任务", "确定要删除任务吗？");
        deletePosition = position;
    }

    protected void delete() {

        Log.i(TAG, "SingleSocketCfgActivity::delete()::call:");
        TimerConfiguration timer = null;
        // An index that no longer fits the current list throws here and is caught, leaving timer
        // null so the user gets a toast instead of a crash.
        try {
            if (itemType == ITEM_TYPE_TIMING) {
                timer = timingList.get(deletePosition);
            } else {
                timer = delayList.get(deletePosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timer == null) {
            Commonutils.showToast(context, "数据不存在");
            return;
        }
        showProgressDialogCanCancel(R.string.common_setting_toast);
        Log.i(TAG, "SingleSocketCfgActivity::delete()::timerLongid:" + timer);
        // Captures the exact object sent to the SDK so the success callback removes that task even
        // if the lists change meanwhile.
        final TimerConfiguration deletedTimer = timer;
        // The list is only changed after the SDK reports success; a failure leaves both lists
        // untouched and shows a toast.
        WsSdk.getDevManager().getTimerController().deleteTimerTask(timer, new IOperationCallBack() {
            @Override
            public void onSucceeded() {
                dismissProgressDialog();
                RunTaskInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the task object that was sent for deletion from the list that
                        // holds it, so a tab switch or reload while the request was pending
                        // removes nothing else.
                        timingList.remove(deletedTimer);
                        delayList.remove(deletedTimer);
                        changeHeadData();
                        Commonutils.showToast(context, "删除成功");
                    }
                });
            }

            @Override
            public void onFailed(String error) {
                dismissProgressDialog();
                RunTaskInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Commonutils.showToast(context, "删除失败");
                    }
                });
            }
        });

    }

    /**
     * Reads all timer tasks of the device from the SDK, splits them into alarm and countdown lists
     * for this socket and shows the current tab's list.
     */
    public void initListData() {

        List<TimerConfiguration> datas = null;
        try {
            datas = WsSdk.getDevManager().getTimerController().getTimerTasks(devUniId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the lists keep their previous contents, or stay null if never loaded.
        if (datas == null) {
            Commonutils.showToast(context, "获取数据失败");
            return;
        }

        Log.i(TAG, "==>SingleSocketCfgActivity::initListData()::timerAndDelayList::"
                + datas + "devUniId:" + devUniId);
        // Lists are cleared in place once created and allocated only on the first load.
        if (timingList != null && delayList != null) {
            timingList.clear();
            delayList.clear();
        } else {
            timingList = new ArrayList<>();
            delayList = new ArrayList<>();
        }
        for (int i = 0; i < datas.size(); i++) {
            TimerConfiguration item = datas.get(i);
            int num = item.timerTask;
            // Padding keeps exactly 32 characters, so index 0 is bit 31 and index 15-whichSocket
            // is bit 16+whichSocket; for socket 2 the check reads index 13, which is bit 18,
            // matching a mask of 0x40000.
            String binaryString = StringUtils.leftPad(Integer.toBinaryString(num),
                    32, '0');
            // the task mask holds one bit per socket in the upper half-word
            char charAt = binaryString.charAt(15 - whichSocket);
            // Keeps only tasks of this device whose mask includes this socket.
            if (item != null && devUniId.equals(item.devId) && charAt == '1') {
                // Timer types other than ALARM and COUNTDOWN are dropped and appear in neither
                // tab.
                if (item.timerType.equals(TimerType.ALARM)) {
                    timingList.add(item);
                } else if (item.timerType.equals(TimerType.COUNTDOWN)) {
                    delayList.add(item);
                }
            }

        }

        List<Long> tempList = null;
        List<TimerConfiguration> items;
        if (itemType == ITEM_TYPE_TIMING) {
            items = timingList;
        } else {
            items = delayList;
        }

        adapter.changeData(items, tempList, itemType);

    }

    /**
     * Opens on the timing tab; the adapter starts without data until initListData supplies it.
     */
    private void setupView() {
        initTitle("返回", "设置条件");
        confirmDialog = new CommonConfirmDialog(context);
        itemType = ITEM_TYPE_TIMING;
        listview = (ListView) findViewById(R.id.single_socket_timing_lv);
        listview.setSelector(new ColorDrawable(0));
        adapter = new SingleSocketCfgAdapter(this, itemType, whichSocket, null,
                null);
        listview.setAdapter(adapter);

    }

    /**
     * Reads bit whichSocket of the status and sets the switch icon to match, returning whether the
     * socket is on; an unknown status returns false without touching the icon.
     */
    private synchronized boolean updateSwitchBtn() {
        boolean isOn = false;
        if (getOnOffStatus() == -1) {
            return isOn;
        }
        // With status 0b0101 and socket 2 the mask is 0b0100, so the result is non-zero and the
        // socket counts as on.
        int conditionStatus = getOnOffStatus() & (1 << whichSocket);
        if (conditionStatus == 0) {
            isOn = false;
            controlBtn.setImageResource(R.drawable.smart_socket_switch_off);
        } else {
            isOn = true;
            controlBtn.setImageResource(R.drawable.smart_socket_switch_on);
        }
        return isOn;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Opens the rename screen for this socket with the same id and position extras.
            case R.id.item_cfg_socket_name_btn: {
                WsSdk.getDevManager().getDeviceConnectionStatus(devUniId);
                //此处获取设备状态
                Intent intent = new Intent(context,
                        SmartSocketRenameActivity.class);
                intent.putExtra("EXTRA_KEY_SMART_SOCKET_ID",
                        devUniId.toLong());
                intent.putExtra("EXTRA_KEY_SMART_SOCKET_POSITION",
                        whichSocket);
                startActivity(intent);
                break;
            }

            case R.id.single_socket_control_btn: {
                WsSdk.getDevManager().getDeviceConnectionStatus(devUniId);
                //此处获取设备状态
                if (getOnOffStatus() == -1) {
                    // Blocks the toggle while the status is unknown, since the new state is
                    // derived from the current one.
                    Commonutils.showToast(context, "状态信息异常,请稍候");
                    return;
                }
                // Also refreshes the icon, and the returned current state is inverted below.
                boolean isOn = updateSwitchBtn();
                // upper half-word selects the socket, lower half-word carries its new state
                char[] freeChar = new char[32];
                Arrays.fill(freeChar, '0');
                // Index 15-whichSocket is bit 16+whichSocket and index 31-whichSocket is bit
                // whichSocket; for socket 1 currently on, the string gives 0x20000 (131072), and
                // for socket 1 currently off it gives 0x20002 (131074).
                freeChar[freeChar.length - 17 - whichSocket] = '1';
                if (isOn) {
                    freeChar[freeChar.length - 1 - whichSocket] = '0';
                } else {
                    freeChar[freeChar.length - 1 - whichSocket] = '1';
                }
                String str = new String(freeChar);
                Log.i(TAG, "==>SingleSocketCfgActivity::setStatus::" + str);
                // Parsed in base 2, the 32-character string yields the command word sent to the
                // plug.
                int setStatus = Integer.parseInt(str, 2);
                try {
                    WsSdk.getDevManager().getDeviceController(devUniId).setPlugValue(setStatus);
                    // Stores the command word as the new status; its bit whichSocket holds the
                    // requested state, so the next icon update shows the toggled state.
                    setOnOffStatus(setStatus);
                    changeHeadData();
                } catch (Exception e) {
                    e.printStackTrace();
                    Commonutils.showToast(context, "操作失败");
                }
            }
            break;
            // Switching to the timing tab stops the countdown refresh loop, because alarm timers
            // have nothing to tick.
            case R.id.single_socket_cfg_timing_btn: {
                if (itemType != ITEM_TYPE_TIMING) {
                    itemType = ITEM_TYPE_TIMING;
                    adapter.changeData(timingList, null, itemType);
                    // Removes every pending refresh message, whatever its object, because the
                    // object argument is null.
                    handler.removeMessages(HANDLER_DELAY_COUNTDOWN_WHAT, null);
                }
                break;
            }

            // Starts the half-second refresh loop only when entering the countdown tab, so
            // repeated clicks do not post a second loop.
            case R.id.single_socket_cfg_delay_btn: {
                if (itemType != ITEM_TYPE_DELAY) {
                    itemType = ITEM_TYPE_DELAY;
                    adapter.changeData(delayList, null, itemType);
                    handler.sendEmptyMessageDelayed(HANDLER_DELAY_COUNTDOWN_WHAT,
                            COUNTDOWN_TIME_SPAN);
                }
                break;
            }

            case R.id.single_socket_cfg_add_timing_btn: {
                Intent intent = new Intent(context,
                        SingleSocketTimingSetActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("EXTRA_KEY_SMART_SOCKET_ID",
                        devUniId.toLong());
                intent.putExtra("EXTRA_KEY_SMART_SOCKET_POSITION",
                        whichSocket);
                startActivity(intent);
                break;
            }

            case R.id.single_socket_cfg_add_delay_btn: {
                Intent intent = new Intent(context,
                        SingleSocketTimingSetActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("EXTRA_KEY_SMART_SOCKET_ID",
                        devUniId.toLong());
                intent.putExtra("EXTRA_KEY_SMART_SOCKET_POSITION",
                        whichSocket);
                startActivity(intent);
                break;
            }

            case R.id.dialog_common_confirm_btn: {
                if (confirmDialog != null && !isFinishing()) {
                    confirmDialog.dismiss();
                }
                // Deletes the task at the index saved by deleteWithConfirm in the current tab.
                delete();
                break;
            }

            case R.id.dialog_common_cancel_btn: {
                if (confirmDialog != null && !isFinishing()) {
                    confirmDialog.dismiss();
                }
                break;
            }

            case R.id.title_left_btn: {
                finish();
                break;
            }

            default:
                break;
        }
    }

    // 头View
    public void showHeadView(View headview, int itemType) {
        // Binds the header widgets and routes their clicks to onClick, styles the two tabs for the
        // given itemType, refreshes the switch icon and shows the socket's name.
        timeingBtn = (Button) headview
                .findViewById(R.id.single_socket_cfg_timing_btn);
        delayBtn = (Button) headview
                .findViewById(R.id.single_socket_cfg_delay_btn);
        controlBtn = (ImageView) headview
                .findViewById(R.id.single_socket_control_btn);
        socketNameBtn = (LinearLayout) headview
                .findViewById(R.id.item_cfg_socket_name_btn);
        socketNameTv = (TextView) headview
                .findViewById(R.id.item_cfg_socket_name_tv);

        timeingBtn.setOnClickListener(this);
        delayBtn.setOnClickListener(this);
        controlBtn.setOnClickListener(this);
        socketNameBtn.setOnClickListener(this);

        // The selected tab gets a tab background with white text; the other turns transparent with
        // red text.
        if (itemType == ITEM_TYPE_TIMING) {
            timeingBtn.setBackgroundResource(R.drawable.tab_bg_01);
            timeingBtn.setTextColor(Color.parseColor("#ffffff"));
            delayBtn.setBackgroundColor(Color.parseColor("#00ffffff"));
            delayBtn.setTextColor(Color.parseColor("#ff6868"));
        } else {
            timeingBtn.setBackgroundColor(Color.parseColor("#00ffffff"));
            delayBtn.setTextColor(Color.parseColor("#ffffff"));
            delayBtn.setBackgroundResource(R.drawable.tab_bg_02);
            timeingBtn.setTextColor(Color.parseColor("#ff6868"));
        }


        updateSwitchBtn();
        // Names are indexed by socket position; a missing entry or null array is caught below and
        // leaves the label empty.
        String[] info = WsSdk.getDevManager().getDevice(devUniId).getSocketNames();
        String socketName = "";
        try {
            socketName = info[whichSocket];
        } catch (Exception e) {

        }
        socketNameTv.setText(socketName);

    }

    // 底部添加按钮View
    public void handleAddButton(View foodview) {
        // Binds the footer buttons that add a new alarm or countdown timer, both handled in
        // onClick.
        addTimingBtn = (Button) foodview
                .findViewById(R.id.single_socket_cfg_add_timing_btn);
        addDelayBtn = (Button) foodview
                .findViewById(R.id.single_socket_cfg_add_delay_btn);
        addTimingBtn.setOnClickListener(this);
        addDelayBtn.setOnClickListener(this);
    }

    public void handleItem(LinearLayout linerlayout) {
    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh messages so the loop cannot post again after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // The flag prevents unregistering a receiver that onCreate never registered when the
        // intent extras were invalid.
        if (receiverRegistered) {
            unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

}
