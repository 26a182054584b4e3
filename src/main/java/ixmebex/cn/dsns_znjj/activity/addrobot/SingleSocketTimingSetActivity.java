/*
 * Screen for creating or editing one timer task, either a clock alarm or a countdown, for one
 * outlet of a smart socket through the WsSdk timer controller. onCreate reads the intent extras,
 * builds the views, loads the existing task when editing, then inputView draws the on/off tab, the
 * mode labels, the repeat text and the wheel positions. The user switches between the on and off
 * tabs and picks weekdays in WeekSelectActivity, whose result is copied back into weekRepeat. Save
 * reads the visible wheels, and add or modify encodes a 32-bit relay word and a repeat byte and
 * submits them. The isSetOn, weekRepeat and timerConfiguration fields carry this shared state
 * between the steps.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.sdk.api.TimerConfiguration;
import com.ws.sdk.api.TimerType;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.adapter.WheelItemAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.interf.OnWheelScrollListener;
import ixmebex.cn.dsns_znjj.utils.AssiUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单路接口添加多项定时
 */
public class SingleSocketTimingSetActivity extends SmartBaseActivity {
    private static final String TAG = "SingleSocketTimingSetActivity";

    /**
     * Set true while the on or off hour wheel is scrolling and false when it stops; both hour
     * wheels share one listener.
     */
    private boolean onHourIsScroll = false;
    private boolean onMinuIsScroll = false;
    /**
     * Which tab is active: true means the task switches the outlet on. It picks the wheel pair
     * that is read and drawn, and the value written to the outlet's state bit.
     */
    private boolean isSetOn = true;
    private UniId devUniId;
    /**
     * Matched against __position of the device's existing tasks; -100 means the extra was absent.
     */
    private int taskId;
    /**
     * 1 selects a clock alarm with weekday repeat; any other non-zero value selects a countdown; 0
     * is rejected by getIntentData.
     */
    private int itemType;
    /**
     * Outlet index; add and modify use it to place bits whichSocket and 16 + whichSocket in the
     * relay word.
     */
    private int whichSocket;
    private boolean isModify;
    /**
     * Loaded only when editing, and stays null otherwise; modify changes this object in place
     * before sending it.
     */
    private TimerConfiguration timerConfiguration;
    /**
     * Hour and minute labels from AssiUtils; wheel item indexes are positions in these lists, and
     * the saved values are parsed from the labels.
     */
    private ArrayList<String> mHourData;
    private ArrayList<String> mMinusData;
    private WheelView onHourWheelView;
    private WheelView onMinuteWheelView;
    private WheelView offHourWheelView;
    private WheelView offMinuteWheelView;
    private Button onBtn;
    private Button offBtn;
    private LinearLayout onLayout;
    private LinearLayout offLayout;
    private LinearLayout repeatLayout;
    private TextView repeatTv;
    private View repeatView1;
    private View repeatView2;
    /**
     * Seven flags, index 0 = Monday through 6 = Sunday, where 1 means repeat on that day; all
     * zeros means run only once.
     */
    private int[] weekRepeat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must exist before inputView touches them, and initData must
        // set isSetOn and timerConfiguration before inputView draws them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_single_socket_timing_set);
        Smart360Application.getInstance().activityList.add(this);
        // Bad or missing extras close the screen before any view is set up.
        if (getIntentData()) {
            setupView();
            addListeners();
            initData();
            inputView(timerConfiguration);
        }else{
            finish();
        }
    }



    /**
     * Called with the loaded task at start-up, and with null after a tab switch or a weekday
     * result. With null, the current weekRepeat is kept and the wheels stay where they are.
     */
    private void inputView(TimerConfiguration timerConfiguration){
        switchSetOnOff();//开关切换
        switchTimingOrDelay();//定时与延时切换
        //重复样式
        inputRepeatView(timerConfiguration);
        //滚轮样式
        if (timerConfiguration != null) {
            String hour = null;
            String minute = null;
            // Alarm times have already been converted to local time in initData. A countdown is
            // stored in seconds: 5400 gives hour "1" and minute (5400 - 3600) / 60 = "30".
            if (timerConfiguration.timerType.equals(TimerType.ALARM)) {
                hour = timerConfiguration.hourOfDay +"";
                minute = timerConfiguration.minute +"";
            } else if (timerConfiguration.timerType.equals(TimerType.COUNTDOWN)) {
                hour = timerConfiguration.countDown/60/60 +"";
                minute = (timerConfiguration.countDown - Integer.parseInt(hour)*60*60)/60 +"";
            }
            // Any other timer type leaves the wheels at their current positions.
            if (minute != null && hour != null){
                inputWheelView(hour,minute);
            }
        }
    }

    /**
     * Decodes repeatPattern. Bit 7 marks a repeating task, and bits 0..6 map to Monday..Sunday.
     * For example, 0x83 has bit 7 set plus bits 0 and 1, which gives Monday and Tuesday.
     */
    private void inputRepeatView(TimerConfiguration timerConfiguration){
        if(timerConfiguration != null){
            byte val = timerConfiguration.repeatPattern;
            int hasNext = val >> 7 &1;
            weekRepeat = new int[7];
            // When bit 7 is clear, the fresh array stays all zeros, so the text shows "once".
            if(hasNext == 1){
                for(int i= 0; i < weekRepeat.length; i++){
                    int bit = val >> i &1;
                    weekRepeat[i] = bit;
                }
            }
        }else{
            // With no task given, the user's current selection is kept; an empty array is created
            // only the first time.
            if(weekRepeat == null || weekRepeat.length != 7){
                weekRepeat = new int[7];
            }
        }
        int count = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < weekRepeat.length; i++) {
            if (weekRepeat[i] == 1) {
                count++;
                switch (i) {
                    case 0: sb.append("周一 "); break;
                    case 1: sb.append("周二 "); break;
                    case 2: sb.append("周三 "); break;
                    case 3: sb.append("周四 "); break;
                    case 4: sb.append("周五 "); break;
                    case 5: sb.append("周六 "); break;
                    case 6: sb.append("周日 "); break;
                }
            }
        }
        // All seven days show "every day" and none shows "once"; otherwise the selected day names
        // are listed in Monday-first order.
        if (count == weekRepeat.length){
            repeatTv.setText("每天");
        }else if (count == 0){
            repeatTv.setText("仅一次");
        }else {
            repeatTv.setText(sb.toString());

            Log.i(TAG,"SingleSocketTimingSetActivity::inputRepeatView()::value::" +sb.toString());
        }

    }

    /**
     * Moves only the wheel pair of the active tab; the other pair keeps its position.
     */
    private void inputWheelView(String hour,String minute){
        int hourPosition = getTimePosition(hour, mHourData);
        int minuePosition = getTimePosition(minute, mMinusData);
        if (isSetOn) {
            onHourWheelView.setCurrentItem(hourPosition);
            onMinuteWheelView.setCurrentItem(minuePosition);
        } else {
            offHourWheelView.setCurrentItem(hourPosition);
            offMinuteWheelView.setCurrentItem(minuePosition);
        }
    }
    /**
     * Returns the index of the first label that contains curr, or 0 when no label matches.
     */
    private int getTimePosition(String curr,ArrayList<String> data){
        int position = 0;
        for(int i = 0; i < data.size(); i++){
            String val = data.get(i);
            if(val.contains(curr)){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 定时与延时切换
     */
    private void switchTimingOrDelay(){
        // Only clock mode (itemType 1) shows the repeat row and its separators, since a countdown
        // has no weekday repeat.
        if (itemType == 1) {
            onBtn.setText("定时开");
            offBtn.setText("定时关");
            repeatLayout.setVisibility(View.VISIBLE);
            repeatView1.setVisibility(View.VISIBLE);
            repeatView2.setVisibility(View.VISIBLE);
        } else {
            onBtn.setText("延时开");
            offBtn.setText("延时关");
            repeatLayout.setVisibility(View.GONE);
            repeatView1.setVisibility(View.GONE);
            repeatView2.setVisibility(View.GONE);
        }
    }

    /**
     * 开关切换
     */
    private void switchSetOnOff() {
        // Highlights the selected tab button and shows only its wheel layout.
        if (isSetOn) {
            onBtn.setBackgroundResource(R.drawable.tab_bg_01);
            onBtn.setTextColor(Color.parseColor("#ffffff"));
            offBtn.setBackgroundColor(Color.parseColor("#00ffffff"));
            offBtn.setTextColor(Color.parseColor("#ff6868"));
            onLayout.setVisibility(View.VISIBLE);
            offLayout.setVisibility(View.GONE);
        } else {
            onBtn.setBackgroundColor(Color.parseColor("#00ffffff"));
            offBtn.setTextColor(Color.parseColor("#ffffff"));
            offBtn.setBackgroundResource(R.drawable.tab_bg_02);
            onBtn.setTextColor(Color.parseColor("#ff6868"));
            onLayout.setVisibility(View.GONE);
            offLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When editing, scans the device's tasks for the one whose __position equals taskId. An alarm
     * is converted to local time before it is stored. If nothing matches, timerConfiguration stays
     * null, isSetOn stays true, and modify later reports that the data is missing.
     */
    private void initData() {
        //修改页面,获取上次设置的值，根据情况改变isSetOn的取值
        if (isModify) {
            List<TimerConfiguration> allTimerAndDelayList = WsSdk.getDevManager().getTimerController().getTimerTasks(devUniId);
            for(int i = 0; i < allTimerAndDelayList.size(); i++ ){
                TimerConfiguration val = allTimerAndDelayList.get(i);
                if(val.__position == taskId){
                    if (TimerType.ALARM.equals(val.timerType)){
                        val = val.getClockLocalTZ();
                    }
                    timerConfiguration = val;
                    break;
                }
            }
            if(timerConfiguration != null){
                //判断此路的开关状态,获取十进制数
                int timerTask = timerConfiguration.timerTask;
                // Bit whichSocket of timerTask holds the outlet's target state. For example, with
                // whichSocket 2 and timerTask 0x00040004, bit 2 is set, so the on tab opens.
                int status = timerTask & (1 << whichSocket);
                if (status ==0) {
                    isSetOn = false;
                }else{
                    isSetOn =true;
                }
            }

        }
    }

    /**
     * Returns false when the socket id or position is missing (-1), the type is missing (0), or
     * editing was requested without a taskId.
     */
    private boolean getIntentData() {
        long wsrId = getIntent().getLongExtra("EXTRA_KEY_SMART_SOCKET_ID",-1);
        devUniId = new UniId(wsrId);
        itemType = getIntent().getIntExtra("type",0);

        taskId = getIntent().getIntExtra("taskId", -100);
        isModify = getIntent().getBooleanExtra("isModify", false);
        Log.i(TAG,"=>SingleSocketTimingSetActivity::getIntentData()::itemType:"+itemType+";taskId:"+taskId+";isModify:"+isModify);
        whichSocket = getIntent().getIntExtra("EXTRA_KEY_SMART_SOCKET_POSITION",-1);
        return wsrId > -1 && whichSocket > -1 && itemType != 0 &&(isModify ? taskId != -100 : true);
    }

    /**
     * Called whenever a wheel stops scrolling; it only logs.
     */
    protected void setCurrTime() {
        Log.i("info","setCurrTime");
    }

    /**
     * Wheels start at item 0 and are cyclic, so scrolling wraps from the last label to the first.
     * The on and off wheels share the same label lists and scroll listeners.
     */
    private void setupView() {
        initTitle("返回", "时间设置");
        mHourData = AssiUtils.getInstance().getHourList();
        mMinusData = AssiUtils.getInstance().getMinuteList();
        ((TextView) findViewById(R.id.title_right_tv_btn)).setText("保存");

        onLayout = (LinearLayout) findViewById(R.id.single_socket_timing_on_time_set_layout);
        offLayout =(LinearLayout) findViewById(R.id.single_socket_timing_off_time_set_layout);

        onHourWheelView = (WheelView) findViewById(R.id.single_socket_timing_on_hour_wheelview);
        onMinuteWheelView = (WheelView) findViewById(R.id.single_socket_timing_on_minute_wheelview);
        offHourWheelView = (WheelView) findViewById(R.id.single_socket_timing_off_hour_wheelview);
        offMinuteWheelView = (WheelView) findViewById(R.id.single_socket_timing_off_minute_wheelview);

        onBtn = (Button) findViewById(R.id.single_socket_timing_on_btn);
        offBtn = (Button) findViewById(R.id.single_socket_timing_off_btn);

        repeatLayout = (LinearLayout) findViewById(R.id.single_socket_timing_repeat_layout);
        repeatTv = (TextView) findViewById(R.id.single_socket_timing_repeat_tv);

        repeatView1 = findViewById(R.id.single_socket_timing_repeatview1);
        repeatView2 = findViewById(R.id.single_socket_timing_repeatview2);
        onHourWheelView.setViewAdapter(new WheelItemAdapter(context, mHourData));
        onHourWheelView.setCurrentItem(0);
        onHourWheelView.addScrollingListener(onHourScrolledListener);
        onHourWheelView.setCyclic(true);
        onMinuteWheelView.setViewAdapter(new WheelItemAdapter(context,
                mMinusData));
        onMinuteWheelView.setCurrentItem(0);
        onMinuteWheelView.addScrollingListener(onMinuteScrolledListener);
        onMinuteWheelView.setCyclic(true);

        offHourWheelView.setViewAdapter(new WheelItemAdapter(context, mHourData));
        offHourWheelView.setCurrentItem(0);
        offHourWheelView.addScrollingListener(onHourScrolledListener);
        offHourWheelView.setCyclic(true);
        offMinuteWheelView.setViewAdapter(new WheelItemAdapter(context,
                mMinusData));
        offMinuteWheelView.setCurrentItem(0);
        offMinuteWheelView.addScrollingListener(onMinuteScrolledListener);
        offMinuteWheelView.setCyclic(true);

    }

    private void addListeners() {
        findViewById(R.id.title_right_tv_btn).setOnClickListener(this);
        onBtn.setOnClickListener(this);
        offBtn.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab buttons act only when the tab actually changes. inputView(null) then redraws without
        // resetting the wheels or the weekday selection.
        switch (v.getId()) {
            case R.id.single_socket_timing_on_btn:
                if (!isSetOn) {
                    isSetOn = true;
                    inputView(null);
                }
                break;
            case R.id.single_socket_timing_off_btn:
                if (isSetOn) {
                    isSetOn = false;
                    inputView(null);
                }
                break;
            // Passes the seven day flags in an eight-slot array whose last slot flags "once". With
            // no day selected, the array is [0,0,0,0,0,0,0,1]. The result comes back through
            // request code 0.
            case R.id.single_socket_timing_repeat_layout:
                Intent intent = new Intent(this, WeekSelectActivity.class);
                int[] weekrepeatList ;
                int count = 0;
                weekrepeatList= new int[8];
                // Assumes weekRepeat has already been filled, which inputView does at start-up.
                System.arraycopy(weekRepeat, 0, weekrepeatList, 0, weekRepeat.length);
                for (int i = 0; i < weekrepeatList.length; i++) {
                    if (weekrepeatList[i] == 1)
                        count++;
                }
                if (count == 0)
                    weekrepeatList[7] = 1;//仅一次
                else
                    weekrepeatList[7] = 0;//不是仅一次
                intent.putExtra("weekRepeat", weekrepeatList);
                startActivityForResult(intent,0);
                break;
            // Reads the labels of the visible wheel pair, then either updates the loaded task or
            // creates a new one.
            case R.id.title_right_tv_btn:
                String currentHour;
                String currentMinu;
                if(isSetOn){
                    currentHour = mHourData.get(onHourWheelView.getCurrentItem());
                    currentMinu = mMinusData.get(onMinuteWheelView.getCurrentItem());
                }else{
                    currentHour = mHourData.get(offHourWheelView.getCurrentItem());
                    currentMinu = mMinusData.get(offMinuteWheelView.getCurrentItem());
                }
                if (isModify)
                    modify(currentHour,currentMinu);
                else
                    add(currentHour,currentMinu);
                break;
            case R.id.title_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects an int array extra "data" with at least seven entries. Its first seven are
        // copied into weekRepeat in place, and the screen is redrawn.
        if(requestCode == 0 && resultCode == RESULT_OK){
            int[] result = data.getIntArrayExtra("data");
            System.arraycopy(result, 0, weekRepeat, 0, 7);
            inputView(null);
        }
    }

    /**
     * Shared by the on and off hour wheels; it only toggles the scroll flag and calls setCurrTime
     * when scrolling finishes.
     */
    private OnWheelScrollListener onHourScrolledListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            onHourIsScroll = true;
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            onHourIsScroll = false;
            setCurrTime();
        }
    };

    /**
     * Shared by the on and off minute wheels and works the same way as the hour listener.
     */
    private OnWheelScrollListener onMinuteScrolledListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            onMinuIsScroll = true;
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            onMinuIsScroll = false;
            setCurrTime();
        }
    };

    /**
     * Builds a new task and submits it. The progress dialog opens first, so every early return
     * must dismiss it.
     */
    private void add(String hour,String minute) {
        showProgressDialogCanCancel(R.string.common_setting_toast);

        TimerConfiguration tc = new TimerConfiguration();
        tc.devId = devUniId;
        char[] data = new char[32];
        Arrays.fill(data, '0');
        // Char index 32 - 17 - whichSocket is bit 16 + whichSocket, which marks which outlet the
        // task affects. Char index 32 - 1 - whichSocket is bit whichSocket, the state to set. For
        // outlet 0 switched on, bits 16 and 0 are set, giving 65537. For outlet 1 switched off,
        // only bit 17 is set, giving 131072.
        data[data.length - 17 - whichSocket] = '1';
        if (isSetOn)
            data[data.length - 1 - whichSocket] = '1';
        else
            data[data.length - 1 - whichSocket] = '0';
        boolean isAlarmPattern;
        if (itemType == 1){
            isAlarmPattern = true;
        } else {
            isAlarmPattern = false;
        }
        String status = new String(data);
        //将二进制数转换成十进制数
        Log.i(TAG,"SingleSocketTimingSetActivity::add()::status::" +status);
        int orderRequestRelayStatus = Integer.parseInt(status, 2);
        // For clock mode, buildRepeatByte throws when no weekday is chosen, and the catch then
        // schedules a one-time alarm instead.
        if (isAlarmPattern) {
            int hourOfDay = Integer.parseInt(hour);
            int minute_hour = Integer.parseInt(minute);

            try {
                byte repeatByte = buildRepeatByte();
                tc.setClockLocalTZ(repeatByte, hourOfDay, minute_hour, orderRequestRelayStatus);
            }catch (Exception e){
                e.printStackTrace();
                tc.setOnceLocalTZ(hourOfDay, minute_hour, orderRequestRelayStatus);
            }

        } else {
            // The countdown is in seconds: 1 h 30 min gives 3600 + 1800 = 5400. Zero is rejected
            // before anything is sent.
            int countDown = Integer.parseInt(hour) * 60 * 60 + Integer.parseInt(minute) * 60;
            if (countDown <= 0) {
                dismissProgressDialog();
                Commonutils.showToast(context, "延时器时间不能为0");
                return;
            }
            tc.setCountDown(countDown, orderRequestRelayStatus);
        }
        Log.i(TAG,"==>SingleSocketTimingSetActivity::add()::configuration::" +tc);
        // Both callbacks close the dialog and then post their toast or finish to the main thread
        // 100 ms later.
        WsSdk.getDevManager().getTimerController().createNewTimerTask(tc, new IOperationCallBack() {
            @Override
            public void onSucceeded() {
                dismissProgressDialog();
                RunTaskInMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Commonutils.showToast(context,"任务添加成功");
                        finish();
                    }
                }, 100);

            }

            @Override
            public void onFailed(final String errorMsg) {
                dismissProgressDialog();
                RunTaskInMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An error text containing both "timer" and "full", in any case, gets the
                        // limit toast; any other error gets a generic failure toast.
                        if (errorMsg.toLowerCase().contains("timer") && errorMsg.toLowerCase().contains("full")) {
                            Commonutils.showToast(context, "最多可添加7个定时设置，请删除部分定时设置后再添加");
                        } else {
                            Commonutils.showToast(context, "任务添加失败");
                        }

                    }
                }, 100);

            }
        });
    }

    /**
     * Uses the same relay-word and repeat encoding as add, but writes into the loaded task. The
     * progress dialog opens only after validation, so the early returns here need no dismiss.
     */
    private void modify(String hour,String minute) {
        if (timerConfiguration == null) {
            Commonutils.showToast(context, "修改的数据不存在");
            return;
        }
        char[] data = new char[32];
        Arrays.fill(data, '0');
        data[data.length - 17 - whichSocket] = '1';
        if (isSetOn)
            data[data.length - 1 - whichSocket] = '1';
        else
            data[data.length - 1 - whichSocket] = '0';
        String status = new String(data);
        Log.i(TAG,"SingleSocketTimingSetActivity::modify()::status::" +status);
        int orderRequestRelayStatus = Integer.parseInt(status, 2);
        // Clock mode falls back to a one-time alarm when no weekday is selected. Countdown mode
        // stores seconds and refuses zero.
        if (itemType == 1) {
            int hourOfDay = Integer.parseInt(hour);
            int minute_hour = Integer.parseInt(minute);
            try {
                byte repeatByte = buildRepeatByte();
                timerConfiguration.setClockLocalTZ(repeatByte, hourOfDay, minute_hour, orderRequestRelayStatus);
            }catch (Exception e){
                e.printStackTrace();
                timerConfiguration.setOnceLocalTZ(hourOfDay, minute_hour, orderRequestRelayStatus);
            }
        } else {
            int countDown = Integer.parseInt(hour) * 60 * 60 + Integer.parseInt(minute) * 60;
            if (countDown <= 0) {
                Commonutils.showToast(context, "延时器时间不能为0");
                return;
            }
            timerConfiguration.setCountDown(countDown, orderRequestRelayStatus);
        }

        Log.i(TAG,"SingleSocketTimingSetActivity::modify()::timerConfiguration::" +timerConfiguration);
        showProgressDialogCanCancel(R.string.common_setting_toast);
        // On success, shows a toast and closes the screen after 100 ms; on failure, only a generic
        // toast appears and the screen stays open.
        WsSdk.getDevManager().getTimerController().modifyTimerTask(timerConfiguration, new IOperationCallBack() {
            @Override
            public void onSucceeded() {
                dismissProgressDialog();
                RunTaskInMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Commonutils.showToast(context, "任务修改成功");
                        finish();
                    }
                }, 100);

            }

            @Override
            public void onFailed(String errorMsg) {
                dismissProgressDialog();
                RunTaskInMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Commonutils.showToast(context, "任务修改失败");
                    }
                }, 100);

            }
        });
    }

    /**
     * Reverses inputRepeatView's decoding. Days are appended from Sunday down to Monday so that
     * Monday ends up as bit 0, and a leading "1" sets bit 7 as the repeat flag. For Monday and
     * Tuesday, sb is "0000011", so "10000011" = 131, which casts to the byte 0x83. It throws when
     * the array is invalid or has no day set, and callers treat that as a one-time alarm.
     */
    private byte buildRepeatByte() throws Exception{
        if (weekRepeat == null || weekRepeat.length == 0 || weekRepeat.length != 7) {
            throw  new Exception("is once");
        }
        StringBuilder sb = new StringBuilder();
        int spaceCount = 0;
        for(int i = weekRepeat.length -1; i>=0; i--){
            if(weekRepeat[i] == 1){
                sb.append('1');
            }else {
                sb.append('0');
                spaceCount++;
            }
        }
        // Repeating means at least one day is set; spaceCount counts the unset days.
        boolean isRepeat = spaceCount == weekRepeat.length ? false : true;
        Log.i(TAG,"==>SingleSocketTimingSetActivity::buildRepeatByte()::"+ sb.toString());
        if (!isRepeat){
            throw  new Exception("is once");
        }
        return (byte) Integer.parseInt("1"+sb.toString(), 2);
    }
}
