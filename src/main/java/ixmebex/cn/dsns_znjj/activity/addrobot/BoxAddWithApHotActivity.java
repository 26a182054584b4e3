/*
 * Walks the phone through putting a robot on the user's Wi-Fi by way of the robot's hotspot. The
 * form is shown only while the phone is on an ordinary Wi-Fi network, and it is filled with that
 * network's SSID and saved password. The save button starts an ApConnectionClient search. Each
 * step reports back as an event type in one shared callback, which then starts the next request
 * (connect, send Wi-Fi info, check robot state, bind), swaps the dialogs, restores the phone's
 * original network and, on failure codes, shows a toast and opens the failure screen. Request ids
 * are kept so that onDestroy or a back press in either dialog can cancel them.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braverix.wifiapconnection.assi.ApConnectionClient;
import com.braverix.wifiapconnection.braverix.TranSportInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ModifyGatewayNameActivity;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.WifiInfoUtils;
import ixmebex.cn.dsns_znjj.utils.WifiSecurity;
import ixmebex.cn.dsns_znjj.utils.WifiUtils;

/***
 * 添加机器人--热点配网
 *
 * **/
public class BoxAddWithApHotActivity extends SmartBaseActivity {
	private static final String TAG = BoxAddActivity.class.getSimpleName();

	private LinearLayout mOpenWifiBtnParent;// 跳转到wifi设置按钮父布局
	private Button openWifiBtn;// 跳转到wifi设置按钮
	private LinearLayout addBoxParent;// 配置机器人父布局，包含Wi-Fi信息，输入密码等信息
	private EditText ssidNameEdt;
	private EditText ssidPwdEdt;
	private Button saveBtn;
	private Handler handler;

	private MyProgressDialog progressDialog;//进度条,点击确认保存按钮后显示
	private ScanApHotDialog scanApHotDialog;//正在寻找热点弹框
    private ApConnectionClient connectionClient;//ap配置工具类
	/**
	 * 开启一个Runnable，实时对手机的Wi-Fi状态进行检测，动态展示界面
	 **/
	private Runnable checkWifiTask = new Runnable() {
		@Override
		public void run() {
			//检测Wi-Fi网络是否需要切换界面
			valiWifiChangeView(true);
		}
	};
	private String ssid = "";//手机连接的Wi-Fi的SSID
	private int netWorkId = -1;//手机当前Wi-Fi的NetWorkId,用于最后恢复网络
	/**
	 * Set in initData from WifiSecurity; event 4 uses it both to decide whether to send the
	 * password and as the encrypt type it sends.
	 */
	private int encryptType=-1;//加密方式:0和-1时不发送密码

	/**
	 * Each id stays -1 until its request is started; cancelOprerate passes all five ids to
	 * cancelRequest, whether or not they were started.
	 */
	private int searchRequestId = -1;//搜索热点操作Id
	private int connectRequestId = -1;//连接热点操作Id
	private int reConnectWifiRequestId = -1;//恢复网络操作Id
	private int sendWifiInfoRequestId = -1;//发送wifi信息给机器人操作Id
	private int checkBoxWifiStateRequestId = -1;//检查机器人联网状态操作Id
	protected String boxSn;// 小智机器人编码：用于绑定机器人
	/**
	 * wifi连接回调接口
	 * 配网主要步骤:搜索热点，连接热点，发送用户wifi信息，恢复原先手机Wi-Fi连接，检查机器人联网状态，绑定机器人
	 *
	 * */
	private ApConnectionClient.ApConnectionNotifyCallbk connectionNotifyCallbk = new ApConnectionClient.ApConnectionNotifyCallbk() {
		@Override
		public void onEvent(int type, Object object) {
			// Every event except 7 clears boxSn first, and event 9 then sets it again from the
			// robot's reply. So event 7 checks the serial stored by the latest event 9, as long as
			// no other event came in between.
			if (7 != type) {
				boxSn = null;
			}
			//失败或超时时需要关闭弹窗
			if (2 == type || 3 == type || 5 == type || 10 == type || 11 == type || 12 == type || 13 == type
					|| 6 == type || 8 == type || 17 == type || 15 == type || 16 == type) {
				dismissDialog();
			}

			//已经连接过热点时需要恢复手机原先的网络
			if (3 == type || 5 == type || 9 == type || 10 == type || 11 == type || 12 == type || 13 == type) {
				if (9 == type) {
					showProgressDialog("正在恢复网络...");
					reConnectWifiRequestId = connectionClient.reConnectNormalWifi(ssid,
							netWorkId, connectionNotifyCallbk);
				}else {
					connectionClient.reConnectNormalWifiNotCheck(ssid, netWorkId);
				}
			}
			String msg = null;
			// Cases that set msg are failures handled after the switch; the other cases start the
			// next step and show its progress text.
			switch (type) {
			case 1:// 开始连接热点
				dismissDialog();
				showProgressDialog("正在连接热点网络...");
				connectRequestId = connectionClient.startConnectAp(connectionNotifyCallbk);

				break;
			case 2:// 没有扫描到热点
				msg = "没有扫描到热点";

				break;
			case 3:// 连接操作失败
				msg = "连接热点操作失败";

				break;
			case 4:// 发送wifi信息给机器人
                TranSportInfo transportInfo =new TranSportInfo();
				// The password is sent only when the encrypt type is neither 0 nor -1, so open or
				// unknown networks send no password.
				if(encryptType!=0&&encryptType!=-1){
					transportInfo.setPassword(ssidPwdEdt.getText().toString().trim());
				}
                transportInfo.setSSID(ssid);
				transportInfo.setEncryptType(encryptType);
				// The phone number and the user id are both read from the same "username"
				// preference.
				transportInfo.setPhoneNumber(SPUtils.getString(
						Smart360Application.getInstance(),
						"username"));
				transportInfo.setUserId(SPUtils.getString(
						Smart360Application.getInstance(),
						"username"));
                showProgressDialog("正在发送用户信息...");
                sendWifiInfoRequestId = connectionClient.sendWifiInfoToBox(transportInfo,
                        connectionNotifyCallbk);
                
			    break;
			case 5:// 连接超时
				msg = "连接热点超时";

				break;
			case 6:// 网络恢复失败
				msg = "网络恢复操作失败";
				break;
			case 7:// 检查机器人联网状态
				showProgressDialog("正在检查机器人联网状态...");
				checkBoxWifiStateRequestId = connectionClient.checkBoxConnectWifiState(boxSn,
						connectionNotifyCallbk);
				break;
			case 8:// 网络恢复超时
				msg = "网络恢复超时";
				break;
			case 9:// 机器人返回的信息
				try {
					// If the object is not a TranSportInfo, or is null, the exception is printed
					// and boxSn stays null (it was cleared above), so the later state check gets
					// null.
					TranSportInfo sportInfo = (TranSportInfo) object;
					boxSn=sportInfo.getBoxSn();
				} catch (Exception e) {
					e.printStackTrace();
				}
                break;
			case 10:// wifi传输失败，连接失败或超时
				msg = "信息发送失败，连接失败或超时";
				break;
			case 11:// wifi传输失败，接收机器人返回数据超时
				msg = "信息发送失败，接收超时";
				break;
			case 12:// wifi传输失败，接收机器人返回数据错误
				msg = "接收到的数据不正确";
				break;
			case 13:// wifi传输失败，断开连接
				msg = "信息发送失败，连接断开";
				break;
			case 14:// 绑定机器人
				showProgressDialog("正在绑定小智机器人...");
				// Event 14 carries the serial as a String; bindBoxBySN sends an empty or null
				// serial to the failure path.
				boxSn = (String) object;
				bindBoxBySN(boxSn);
				break;
			case 15:// 检查机器人联网状态失败
				msg = "检查机器人联网状态操作失败";
				break;
			case 16:// 检查机器人联网状态超时
				msg = "检查机器人联网状态超时";
				break;
			case 17:// 检查机器人联网状态数据异常
				msg = "检查机器人联网状态数据异常";
				break;
			default:
				break;
			}
			// Any failure message is shown as a toast, and the failure screen opens about 100 ms
			// later.
			if (null != msg) {
				Commonutils.showToast(context, msg);
				startConfigFailActivity();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_add_box_with_ap);
		// Posts the one-second Wi-Fi polling task on the main thread's looper.
		handler = new Handler();
		connectionClient = new ApConnectionClient(context);
		setupView();
		addListeners();
		// If the phone is already on usable Wi-Fi this fills the form at once; otherwise polling
		// starts and repeats until it is.
		valiWifiChangeView(true);
	}

	private void initData() {
		// 获取WiFi名称
		netWorkId = WifiInfoUtils.getWifiNetWorkId(this);
		ssid = WifiInfoUtils.getWifiSsid(this);
		encryptType= WifiSecurity.getCurrentWifiSecurity(this);
		ssidNameEdt.setText(ssid);
		// The password is prefilled from a preference keyed by the SSID, which configStart writes
		// on each save.
		ssidPwdEdt.setText(SPUtils.getString(this, ssid));
	}

	private void addListeners() {
		openWifiBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	private void setupView() {
		initTitle("返回", "添加热点");
		mOpenWifiBtnParent = (LinearLayout) findViewById(R.id.network_parent);
		openWifiBtn = (Button) findViewById(R.id.network_open);
		addBoxParent = (LinearLayout) findViewById(R.id.add_box_parent);
		ssidNameEdt = (EditText) findViewById(R.id.add_box_wifi_name_edt);
		ssidPwdEdt = (EditText) findViewById(R.id.add_box_wifi_psw_edt);
		saveBtn = (Button) findViewById(R.id.add_box_save_btn);
		progressDialog = new MyProgressDialog(context);
		scanApHotDialog=new ScanApHotDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		scanApHotDialog.setCanceledOnTouchOutside(false);
	}

	// 验证改变界面
	private boolean valiWifiChangeView(boolean needUpdateView) {
		boolean isAvailiable = false;
		boolean isConnected = WifiUtils.isConnectWifi(context);
		if (!isConnected
				|| WifiUtils.isConnectWifi(context, "smallzhi-ap")
				|| TextUtils.isEmpty(WifiInfoUtils.getWifiSsid(context))) {
			addBoxParent.setVisibility(View.GONE);
			mOpenWifiBtnParent.setVisibility(View.VISIBLE);
			handler.postDelayed(checkWifiTask, 1000);
		} else {
			addBoxParent.setVisibility(View.VISIBLE);
			mOpenWifiBtnParent.setVisibility(View.GONE);
			// A null token removes every pending post of checkWifiTask, so the one-second loop
			// ends.
			handler.removeCallbacks(checkWifiTask, null);
			if (needUpdateView)
				initData();
			isAvailiable = true;
		}
		return isAvailiable;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.add_box_save_btn:
			hiddenInputMethod();
			// Rechecks the network before starting. If the phone has left usable Wi-Fi, the view
			// switches back and nothing starts; ssid keeps the value from the last initData.
			boolean isAvailiable = valiWifiChangeView(false);
			if (isAvailiable) {
				configStart();
			}
			break;
		case R.id.network_open:
			Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
			break;
		}
	}

	private void configStart() {
		String pwd = ssidPwdEdt.getText().toString().trim();
		SPUtils.put(this, ssid, pwd);
		// The search result arrives as event 1 (hotspot found) or event 2 (not found).
		searchRequestId = connectionClient.startSearchAp(connectionNotifyCallbk);
		showScanDialog("正在寻找热点...");
	}

	@Override
	protected void onDestroy() {
		// Cancels the requests before the client is released. Nulling the dialogs afterwards makes
		// later show calls from stray callbacks do nothing, because the show helpers check for
		// null.
		cancelOprerate();
		dismissDialog();
        connectionClient.release();
		handler.removeCallbacks(checkWifiTask, null);
		progressDialog = null;
		scanApHotDialog=null;
		super.onDestroy();
	}

	/**
	 * 绑定小智机器人
	 *
	 * @param boxSn
	 *            小智机器人产品编号
	 */
	private void bindBoxBySN(String boxSn) {
		if (!TextUtils.isEmpty(boxSn)) {
			// 设置界面名称
			dismissDialog();
			Intent intent = new Intent(this, ModifyGatewayNameActivity.class);
			intent.putExtra("rosterEntryName", "");
			// For example, serial "AB12" gives "gw_ab12" followed by
			// ConnectionManager.xmppJidResoure.
			String gateawyJid = "gw_" + boxSn.toLowerCase() + ConnectionManager.xmppJidResoure;
			intent.putExtra("rosterEntry", gateawyJid);
			intent.putExtra("isAddGateawy", true);
			startActivity(intent);
			finish();
		} else {
			dismissDialog();
			Commonutils.showToast(context, "获取的小智机器人信息错误");
			startConfigFailActivity();
		}
	}

	private void showScanDialog(String text) {
		if (null != scanApHotDialog) {
			scanApHotDialog.show(text);
		}
	}
	private void showProgressDialog(String text) {
		if (null != progressDialog) {
			progressDialog.show(text);
		}
	}
	//消失弹框
	private void dismissDialog(){
		// Dismissal is skipped while the activity is finishing.
		if (null != scanApHotDialog && !isFinishing()) {
			scanApHotDialog.dismiss();
		}
		if (null != progressDialog && !isFinishing()) {
			progressDialog.dismiss();
		}
	}

	private void startConfigFailActivity() {
		//延迟跳转到配置失败界面
		RunTaskInMainThreadDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(context, BoxAddFailActivity.class);
				intent.putExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 2);
				startActivity(intent);
				BoxAddWithApHotActivity.this.finish();
			}
		}, 100);
	}
	/**
	 *取消所有操作
	 */
	private void cancelOprerate() {
		connectionClient.cancelRequest(reConnectWifiRequestId);
		connectionClient.cancelRequest(searchRequestId);
		connectionClient.cancelRequest(connectRequestId);
		connectionClient.cancelRequest(sendWifiInfoRequestId);
		connectionClient.cancelRequest(checkBoxWifiStateRequestId);
		
		// Always asks to rejoin the saved network, even if the hotspot was never joined.
		connectionClient.reConnectNormalWifiNotCheck(ssid, netWorkId);//恢复原先的Wi-Fi连接
	}

	/**
	 * Its views are bound in onCreate, which Dialog runs during the first show(). show(String)
	 * calls super.show() before touching tipTv so the views exist.
	 */
	public class MyProgressDialog extends Dialog {
		private TextView tipTv;
		private TextView progressTv;
		private ImageView loadIv;

		public MyProgressDialog(Context context) {
			super(context, R.style.load_style);

		}

		public void show(String tipText) {
			super.show();
			tipTv.setText(tipText);
			Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.load_animation);
			loadIv.startAnimation(operatingAnim);
		}

		@Override
		public void onBackPressed() {
			// Backing out of a dialog cancels every pending request, rejoins the original network
			// and drops any serial, and only then dismisses.
			cancelOprerate();
            boxSn=null;
			super.onBackPressed();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_config_box_with_ap_hot);
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dialog_config_box_with_ap_main_layout);
			ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
			// The width is 504/720 of getScreenWidthPx(); for example, 1080 px gives 756 px.
			layoutParams.width = getScreenWidthPx() * 504 / 720;
			mainLayout.setLayoutParams(layoutParams);
			tipTv = (TextView) findViewById(R.id.dialog_config_box_with_ap_tip_tv);
			loadIv = (ImageView) findViewById(R.id.dialog_config_box_with_ap_iv);
			progressTv = (TextView) findViewById(R.id.dialog_config_box_with_ap_tv);
			progressTv.setVisibility(View.GONE);
		}
	}

	private class ScanApHotDialog extends Dialog {
		private TextView tipTv;
		private TextView progressTv;
		private ImageView loadIv;

		public ScanApHotDialog(Context context) {
			super(context, R.style.load_style);
		}

		public void show(String tipText) {
			super.show();
			tipTv.setText(tipText);
			// Fetches the frame animation again on every show, sets it on the image and starts it.
			AnimationDrawable animationDrawable=(AnimationDrawable) getResources()
					.getDrawable(R.drawable.scan_ap_hot_anim);
			loadIv.setImageDrawable(animationDrawable);
			animationDrawable.start();
		}

		@Override
		public void onBackPressed() {
			cancelOprerate();
            boxSn=null;
			super.onBackPressed();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_scan_ap_hot);
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dialog_scan_ap_hot_main_layout);
			ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
			layoutParams.width = getScreenWidthPx() * 504 / 720;
			mainLayout.setLayoutParams(layoutParams);
			tipTv = (TextView) findViewById(R.id.dialog_scan_ap_hot_tip_tv);
			loadIv = (ImageView) findViewById(R.id.dialog_scan_ap_hot_iv);
			progressTv = (TextView) findViewById(R.id.dialog_scan_ap_hot_pregress_tv);
			progressTv.setVisibility(View.GONE);
		}
	}
}
