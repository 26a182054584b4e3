/*
 * Lists the three sockets of one power strip with their on/off state, timer flags and names,
 * feeding a SmartSocketListAdapter. Switch state is polled on a HandlerThread: the main-thread
 * handler posts loadSwitchTask to the worker, and the task re-sends the message after 3 s, so the
 * loop keeps itself going until onDestroy clears the messages and quits the thread. Timer data is
 * polled every 5 s directly on the main thread through the same handler. onCreate must build the
 * worker handler and the adapter before initData, which loads names, timers and switches once
 * behind a progress dialog.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.IController;
import com.ws.sdk.api.TimerConfiguration;
import com.ws.sdk.api.TimerType;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.adapter.SmartSocketListAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.utils.StringUtils;
import ixmebex.cn.dsns_znjj.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能插座设备列表
 */
public class SmartSocketListActivity extends SmartBaseActivity implements XListView.IXListViewListener {

	private static final String TAG = "SmartSocketListActivity";
	private static final int LOAD_SWITCH_DATA_TIME_SPAN = 3 * 1000;
	private static final int LOAD_TIMING_TIME_SPAN = 5 * 1000;
	private static final int HANDLER_LOAD_TIMING_DATA_WHAT = 2;
	private static final int HANDLER_LOAD_SWITCH_DATA_WHAT = 1;
	private XListView listview;
	private SmartSocketListAdapter adapter;
	
	private ArrayList<SingleSocketBean> switchItems;
	private ArrayList<SingleSocketBean> timingItems;
	private ArrayList<String> socketNameItems;
	private ImageButton titleRightBtn;
	
	private String[] socketNames;
	private UniId devUniId;

	private HandlerThread workThread;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The power strips are WsSdk devices: the lighting core starts here; later calls do nothing.
		WsSdk.initialize(getApplication(), null);
		setContentView(R.layout.assi_activity_smart_socket_list);
		Smart360Application.getInstance().activityList.add(this);
		if (getIntentData()) {
			 // The worker Looper must exist before loadSwitchHandler is built on it and before the
			 // first switch message fires 3 s later.
			 workThread = new HandlerThread("loadSwitchThread");
			workThread.start();
			loadSwitchHandler = new Handler(workThread.getLooper());
			setupView();
			addListener();
			initData();
			handler.sendEmptyMessageDelayed(HANDLER_LOAD_SWITCH_DATA_WHAT,
					LOAD_SWITCH_DATA_TIME_SPAN);//延迟
			handler.sendEmptyMessageDelayed(
					HANDLER_LOAD_TIMING_DATA_WHAT, LOAD_TIMING_TIME_SPAN);//延迟
		} else {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		loadSocketNames();
	}
	
	/**
	 * Requires a non-negative id; the name lookup only feeds a log line, and any failure in it is
	 * swallowed.
	 */
	private boolean getIntentData() {
		long id = getIntent().getLongExtra("EXTRA_KEY_SMART_SOCKET_ID", -1);
		if (id > -1) {
			devUniId = new UniId(id);
			try {
				String name = WsSdk.getDevManager().getDevice(devUniId).getName();	
				Log.i(TAG, "==>SmartSocketListActivitygetIntentData()::devUniId:"+devUniId+";name::"+name);
			} catch (Exception e) {
			}
			return true;
		}
		return false;
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOAD_SWITCH_DATA_WHAT:
				// Runs the status read on the worker thread; loadSwitchTask schedules the next
				// message itself, so nothing is resent here.
				loadSwitchHandler.post(loadSwitchTask);
				break;

			case HANDLER_LOAD_TIMING_DATA_WHAT:
				// Timer polling reschedules itself on each message, 5 s apart.
				loadTimingData();
				handler.sendEmptyMessageDelayed(
						HANDLER_LOAD_TIMING_DATA_WHAT, LOAD_TIMING_TIME_SPAN);//延迟
				break;
			}
		}
	};

	public void initData() {
		showProgressDialogCanCancel(R.string.common_update_data);
		// This first switch read runs on the main thread; later reads come from the worker.
		loadSocketNames();
		// 加载定时数据
		loadTimingData();
		// 加载开关数据
		loadSwitchData();
	}
 
	private void loadTimingData() {
		List<TimerConfiguration> timers = null;
		try {
			timers = WsSdk.getDevManager().getTimerController().getTimerTasks(devUniId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (null != timers) {
			ArrayList<TimerConfiguration> list1 = new ArrayList<TimerConfiguration>();
			ArrayList<TimerConfiguration> list2 = new ArrayList<TimerConfiguration>();
			for (int i = 0; i < timers.size(); i++) {
				TimerConfiguration t = timers.get(i);
				if (t.timerType.equals(TimerType.ALARM)) {
					list1.add(t);
				} else if (t.timerType.equals(TimerType.COUNTDOWN)){
					list2.add(t);
				}
			}
			
			ArrayList<SingleSocketBean> list = new ArrayList<SmartSocketListActivity.SingleSocketBean>();
			// Builds one bean per socket index 0 to 2. A socket gets the timing or delay flag when
			// any non-reusable timer of that type has that socket's bit set.
			for (int startIdx = 0; startIdx < 3; startIdx++) {
				
				SingleSocketBean bean = new SingleSocketBean();
				list.add(bean);
				boolean list1Exist = false;
				for (int j = 0; j < list1.size(); j++) {
					TimerConfiguration t = list1.get(j);
					int timerTask = t.timerTask;
					String bitStr = Integer.toBinaryString(timerTask);
					bitStr = StringUtils.leftPad(bitStr, 32, '0');
					// With the string padded to 32 digits, index 15-startIdx is bit 16+startIdx,
					// so sockets 0, 1 and 2 map to bits 16, 17 and 18; a timerTask of 0x00020000
					// marks socket 1.
					char c = bitStr.charAt(15-startIdx);
					if (null != t && c == '1' && t.timerType.equals(TimerType.ALARM) && !t.isReuseable()) {
						list1Exist = true;
						break;
					}
				}
				
				boolean list2Exist = false;
				for (int j = 0; j < list2.size(); j++) {
					TimerConfiguration t = list2.get(j);
					int timerTask = t.timerTask;
					String bitStr = Integer.toBinaryString(timerTask);
					bitStr = StringUtils.leftPad(bitStr, 32, '0');
					char c = bitStr.charAt(15-startIdx);
					if (null != t && c == '1' && t.timerType.equals(TimerType.COUNTDOWN) && !t.isReuseable()) {
						list2Exist = true;
						break;
					}
				}
				
				bean.haveDelay = list2Exist;
				bean.haveTiming = list1Exist;
			}
			adapter.changeTimingData(list);
		}
	}
	
	private void loadSocketNames() {
		// The three empty defaults survive if the SDK call throws. A null or shorter array is also
		// tolerated, because each index read is guarded and falls back to an empty string.
		socketNames = new String[]{"", "", ""};
		try {
			socketNames = WsSdk.getDevManager().getDevice(devUniId).getSocketNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			String string = "";
			try {
				string = socketNames[i];
			} catch (Exception e) {
			}
			list.add(string);
		}
		socketNameItems = list;
		adapter.changeSocketNameData(list);
	}
	
	private Handler loadSwitchHandler = null;
	/**
	 * Last plug status word read from the device: -1 before the first read and whenever the device
	 * reports -1. The synchronized accessors let the worker thread and other callers share it.
	 */
	public int onOffStatus = -1;
	synchronized public void setOnOffStatus(int onOffStatus) {
		this.onOffStatus = onOffStatus;
	}
	synchronized public int getOnOffStatus() {
		return onOffStatus;
	}
	public Runnable loadSwitchTask = new Runnable() {
		@Override
		public void run() {
			loadSwitchData();
			handler.sendEmptyMessageDelayed(HANDLER_LOAD_SWITCH_DATA_WHAT, LOAD_SWITCH_DATA_TIME_SPAN);
		}
	};
	
	private void loadSwitchData() {		
		try {
			IController plugController = WsSdk.getDevManager()
					.getDeviceController(devUniId);
			int Status = plugController.getPlugStatus();
			setOnOffStatus(Status);
			// The status is broadcast before the -1 check, so receivers also get the error value.
			notifyStatusToOther(Status);
			if (Status == -1) {
				throw new Exception("get info error");
			}
			dismissProgressDialog();
			final ArrayList<SingleSocketBean> list = new ArrayList<SmartSocketListActivity.SingleSocketBean>();
			for (int i = 0; i < 3; i++) {
				SingleSocketBean bean = new SingleSocketBean();
				// Bit i of the status word is socket i: a status of 5 (binary 101) gives sockets 0
				// and 2 on and socket 1 off.
				int 终极这一位的状态 = Status & (0x01 << i);
				if (终极这一位的状态 == 0) {	
					bean.isOn = false;
				} else {
					bean.isOn = true;
				}
				
				list.add(bean);
			}

			// The adapter is updated on the main thread because this method may be running on the
			// worker.
			RunTaskInMainThread(new Runnable() {

				@Override
				public void run() {
					switchItems = list;
					adapter.changeSwitchData(switchItems);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
			RunTaskInMainThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
	
	private void notifyStatusToOther(int status) {
		Intent intent = new Intent("BROADCAST_ACTION_SMART_SOCKET_STATUS"); 
		intent.putExtra("status", status); 
		sendBroadcast(intent);
	}

	private void addListener() {
		titleRightBtn.setOnClickListener(this);
	}

	private void setupView() {
		String name = WsSdk.getDevManager().getDevice(devUniId).getName();
		initTitle("返回", name);
		titleRightBtn = (ImageButton) findViewById(R.id.title_right_btn);
		titleRightBtn.setImageResource(R.drawable.nav_ico_set_selector);
		listview = (XListView) findViewById(R.id.smart_socket_listview);
		listview.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(false);// 设置不可以加载更多数据
		listview.setPullRefreshEnable(false);// 设置不可以下拉刷新

		// The adapter starts without data; names, switches and timers are pushed in later through
		// its change methods.
		adapter = new SmartSocketListAdapter(this, null, devUniId);
		listview.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
	
	/**
	 * Per-socket state. loadTimingData overwrites both timer flags, while beans built in
	 * loadSwitchData keep the true defaults.
	 */
	public static final class SingleSocketBean {
		public boolean isOn;
		public boolean haveTiming = true;
		public boolean haveDelay = true;
		public String name = "";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_btn:
			Intent intent = new Intent(this, SmartSocketInfoActivity.class);	
			intent.putExtra("EXTRA_KEY_SMART_SOCKET_ID", devUniId.toLong());
			startActivity(intent);
			break;
		case R.id.title_left_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Clearing the handler stops both polling loops from rescheduling; quitting the thread
			// ends the worker Looper.
			handler.removeCallbacksAndMessages(null);
			workThread.quit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
}
