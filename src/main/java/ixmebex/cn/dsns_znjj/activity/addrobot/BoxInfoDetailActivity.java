/*
 * Shows the details of one robot passed in the launching bundle and serves as a hub to its edit,
 * QR-code, reminder and user-management screens. The robot is kept as selectBoxInfo, and its
 * serial is handed to the base class so that an unbind event for it closes this screen. An
 * observer for the on/off-line event replaces selectBoxInfo when the event carries a box with the
 * same serial and then redraws the fields, so later launches pass the newer info. Missing input
 * finishes the screen before any view or observer is set up.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBUserInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssiNetUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 小智设备详情
 * 
 */
public class BoxInfoDetailActivity extends AssiBaseActivity {
	@SuppressWarnings("unused")
	private final String TAG = BoxInfoDetailActivity.class.getSimpleName();
	// 上下文
	private Context mContext;
	// 名称
	private LinearLayout nameBtn = null;
	private TextView nameTxv = null;
	// 二维码
	private LinearLayout QRCodeBtn = null;
	// 设备Mac地址
	private TextView macTxv = null;
	// 设备的SN
	private TextView snTxv = null;
	// 设备所在网络
	private LinearLayout netBtn = null;
	private TextView netTxv = null;
	// 版本
	private LinearLayout versionBtn = null;
	private TextView versionTxv = null;
	// 管理用户
	private LinearLayout userBtn = null;
	/**
	 * Set once from the bundle and replaced only by the observer; every launch method reads it, so
	 * it must not be null once initView has run.
	 */
	private SBBoxInfo selectBoxInfo = null;

	private boolean isRegister = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_box_info_detail);
		Smart360Application.getInstance().activityList.add(this);
		getDataFromParent();
	}

	/**
	 * 从上一页面获取数据
	 */
	private void getDataFromParent() {
		// mContext is assigned first because initView and the click handlers use it for intents
		// and toasts.
		mContext = this;
		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		// On either early finish initView is skipped, so regObserver never runs and onDestroy
		// skips unregistering.
		if (bundle == null) {
			finish();
		} else {
			selectBoxInfo = (SBBoxInfo) bundle
					.getSerializable("KEY_BOX_INFO");
			if (null == selectBoxInfo) {
				finish();
			} else {
				setCurrBoxSN(selectBoxInfo.mSn);
				initView();
			}
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		initTitle("返回", "设备详情");
		nameBtn = (LinearLayout) findViewById(R.id.box_info_detail_name_btn);
		nameBtn.setOnClickListener(this);
		nameTxv = (TextView) findViewById(R.id.box_info_detail_name_txv);
		QRCodeBtn = (LinearLayout) findViewById(R.id.box_info_detail_QRCode_btn);
		QRCodeBtn.setOnClickListener(this);
		macTxv = (TextView) findViewById(R.id.box_info_detail_Mac_txv);
		snTxv = (TextView) findViewById(R.id.box_info_detail_SN_txv);
		netTxv = (TextView) findViewById(R.id.box_info_detail_net_txv);
		versionTxv = (TextView) findViewById(R.id.box_info_detail_version_txv);
		userBtn = (LinearLayout) findViewById(R.id.box_info_detail_users_btn);
		userBtn.setOnClickListener(this);
		findViewById(R.id.box_info_detail_memorandum_btn).setOnClickListener(
				this);
		initViewData(selectBoxInfo);

		regObserver();
	}

	// 数据重新展示
	private void initViewData(SBBoxInfo box) {
		// The name shown is the environment followed directly by the name with no separator, so
		// "Hall" and "Box" give "HallBox"; a null part appears as the text null through string
		// concatenation.
		nameTxv.setText(box.mEnvironment + box.mName);
		macTxv.setText(box.mMac);
		snTxv.setText(box.mSn);
		netTxv.setText(box.mSsid);
		versionTxv.setText(box.mLevel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.box_info_detail_name_btn:
			modifyBoxInfo();
			break;
		case R.id.box_info_detail_QRCode_btn:
			QRCodeInfo();
			break;
		case R.id.box_info_detail_memorandum_btn:
			remindList();
			break;
		case R.id.box_info_detail_users_btn:
			mgrBoxUser();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		}
	}

	/**
	 * 修改小智机器人信息
	 */
	private void modifyBoxInfo() {
		// Opens the editor in modify mode with the keys BoxConfigAreaActivity reads. No result is
		// awaited, and this screen's fields change only through the observer.
		Intent intent = new Intent(mContext, BoxConfigAreaActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isModify", true);
		bundle.putString("KEY_BOX_INFO_SN",
				selectBoxInfo.mSn);
		bundle.putSerializable("KEY_BOX_INFO",
				selectBoxInfo);
		intent.putExtra("KEY_BUNDLE", bundle);
		mContext.startActivity(intent);
	}

	/**
	 * 查看二维码
	 */
	private void QRCodeInfo() {
		// Passes the whole robot object to the QR-code screen inside the shared KEY_BUNDLE
		// wrapper.
		if (selectBoxInfo != null) {
			Intent intent = new Intent(mContext, BoxQRCodeShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_BOX_INFO",
					selectBoxInfo);
			intent.putExtra("KEY_BUNDLE", bundle);
			mContext.startActivity(intent);
		} else {
			Commonutils.showToast(mContext, "该小智机器人信息不全");
		}
	}

	// 修改网络（未使用）
	@SuppressWarnings("unused")
	private void modifyBoxNet() {
		Intent intent = new Intent(mContext, BoxAddActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isModify", true);
		int netType = AssiNetUtils.getInstance().getNetworkType(mContext);
		bundle.putInt(
				"KEY_NETWORK_TYPE",
				netType);
		intent.putExtra("KEY_BUNDLE", bundle);
		mContext.startActivity(intent);
	}

	/**
	 * 管理小智机器人的使用者
	 */
	private void mgrBoxUser() {
		// Does nothing when the robot carries no user list; otherwise the list and the serial
		// travel together in the bundle.
		ArrayList<SBUserInfo> userInfos = selectBoxInfo.mUserInfo;
		if (userInfos != null) {
			Intent intent = new Intent(mContext, BoxMgrUserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(
					"KEY_USER_INFO_LIST",
					userInfos);
			bundle.putString("KEY_BOX_INFO_SN",
					selectBoxInfo.mSn);
			intent.putExtra("KEY_BUNDLE", bundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 查看小智机器人的提醒列表
	 */
	private void remindList() {
		// Unlike the other launches, the serial goes as a plain intent extra rather than inside
		// KEY_BUNDLE.
		Intent intent = new Intent(mContext, BoxRemindActivity.class);
		intent.putExtra("KEY_BOX_INFO_SN",
				selectBoxInfo.mSn);
		startActivity(intent);
	}

	/**
	 * 事件注册
	 */
	private void regObserver() {
		// Called at the end of initView, after the text views exist, because the observer writes
		// to them.
		List<String> list = new ArrayList<String>();
		list.add(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE);
		ObserverFactory.objectSubject().registerObserver(observer, list);
		isRegister = true;

	}

	// 接收事件
	private IEngineObserver observer = new IEngineObserver(
			new WeakReference<BoxInfoDetailActivity>(this)) {

		// Runs on each on/off-line event; events without a bundle or a box are ignored.
		@Override
		protected void onChanged(Object obj) {
			Intent paramIntent = (Intent) obj;
			String action = paramIntent.getAction();
			if (action.equals(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE)) {
				Bundle bundle = paramIntent
						.getBundleExtra("KEY_BUNDLE");
				if (bundle != null) {
					SBBoxInfo box = (SBBoxInfo) bundle
							.getSerializable("KEY_BOX_INFO");
					// The serial comparison here is case-sensitive, unlike the base class's unbind
					// check; a match replaces the whole object, not just its online state.
					if (box != null
							&& selectBoxInfo.mSn.equals(box.mSn)) {
						selectBoxInfo = box;
						initViewData(selectBoxInfo);
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removes this class's observer; super.onDestroy then removes the base class's unbind
		// observer.
		if (isRegister) {
			ObserverFactory.objectSubject().unregisterObserver(observer);
		}
		super.onDestroy();
	}

}
