/*
 * Shows the name, current network, MAC and version of one smart power strip, identified by a long
 * id from the intent, and opens the rename screen for the strip's name. An intent without a
 * non-negative id closes the screen before any view is set up. Data is re-read from the WsSdk
 * device manager in every onResume, so a name changed on the rename screen appears on return.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

/**
 * 智能插座设备-设备详情
 */
public class SmartSocketInfoActivity extends SmartBaseActivity {

	private LinearLayout renameBtn;
	private TextView nameTv;
	private TextView netTv;
	private TextView macTv;
	private TextView versionTv;
	
	private UniId devUniId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_socket_info);
		Smart360Application.getInstance().activityList.add(this);
		if (getIntentData()) {
			setupView();
			addListeners();
		} else {
			finish();
		}
	}
	
	private boolean getIntentData() {
		// -1 marks an absent extra; only ids of 0 or more are accepted.
		long id = getIntent().getLongExtra("EXTRA_KEY_SMART_SOCKET_ID", -1);
		if (id > -1) {
			devUniId = new UniId(id);
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
	
	/**
	 * Relies on setupView having run in onCreate; each field comes from a separate getDevice
	 * lookup on the same id.
	 */
	private void loadData() {
		String mac = WsSdk.getDevManager().getDevice(devUniId).getMac();
		String name = WsSdk.getDevManager().getDevice(devUniId).getName();
		String version = WsSdk.getDevManager().getDevice(devUniId).getVersion();
		
		macTv.setText(mac);
		nameTv.setText(name);
		versionTv.setText(version);
		netTv.setText(new String(WsSdk.getDevManager().getDevice(devUniId).getSSID()));
	}
	
	private void addListeners() {
		renameBtn.setOnClickListener(this);
	}
	
	private void setupView() {
		initTitle("返回", "设备详情");
		renameBtn = (LinearLayout) findViewById(R.id.smart_socket_info_name_btn);
		nameTv = (TextView) findViewById(R.id.smart_socket_info_name_tv);
		netTv = (TextView) findViewById(R.id.smart_socket_info_cur_net_tv);
		macTv = (TextView) findViewById(R.id.smart_socket_info_mac_tv);
		versionTv = (TextView) findViewById(R.id.smart_socket_info_version_tv);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smart_socket_info_name_btn:
			Intent intent = new Intent(context, SmartSocketRenameActivity.class);
			intent.putExtra("EXTRA_KEY_SMART_SOCKET_ID", devUniId.toLong());
			// isDev true makes the rename screen edit the whole strip's name rather than one
			// socket's.
			intent.putExtra("isDev", true);
			startActivity(intent);
			break;
		case R.id.title_left_btn:
			finish();
			break;
		}
	}
	
}
