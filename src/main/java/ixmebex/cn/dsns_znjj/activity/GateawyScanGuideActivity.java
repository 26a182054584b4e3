/*
 * Guides the user to scan a shared gateway's code. The next button opens CaptureActivity for a
 * result, and the scanned text is cut to its lower-case serial. The serial is passed to
 * ModifyGatewayNameActivity as a gateway to add, after which this screen closes.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.addrobot.CaptureActivity;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

/**
 * 扫描分享网关的引导页：下一步打开扫码界面，扫到 GatewaySharingActivity 生成的二维码（"SN@时间"）后
 * 进入网关命名绑定界面（ModifyGatewayNameActivity，isAddGateawy）。
 */
public class GateawyScanGuideActivity extends SmartBaseActivity {
	public static final String KEY_SCAN_GATEWAY = "KEY_SCAN_GATEWAY";
	public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
	private static final int REQUEST_SCAN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_scan_guide);
		initTitle("返回", "扫描分享网关");
		findViewById(R.id.scan_guid_btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.scan_guid_btn_next:
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("KEY_SCAN_TAG", KEY_SCAN_GATEWAY);
			startActivityForResult(intent, REQUEST_SCAN);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans, other requests and a missing intent are ignored.
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			bindScanned(data.getStringExtra(EXTRA_SCAN_RESULT));
		}
	}

	/** "AB12@1480000000000" → bind gateway gw_ab12. */
	void bindScanned(String text) {
		// Keeps the text before the first @, trimmed and lower-cased: "AB12@1480000000000" gives
		// ab12, text without @ is used whole, and "@x" gives an empty serial.
		String sn = TextUtils.isEmpty(text) ? "" : text.split("@")[0].trim().toLowerCase();
		if (TextUtils.isEmpty(sn)) {
			Commonutils.showToast(this, "不是网关的二维码");
			return;
		}
		Intent intent = new Intent(this, ModifyGatewayNameActivity.class);
		intent.putExtra("rosterEntryName", "");
		// The roster entry is gw_ plus the serial plus the connection's resource suffix.
		intent.putExtra("rosterEntry", "gw_" + sn + ConnectionManager.xmppJidResoure);
		intent.putExtra("isAddGateawy", true);
		intent.putExtra("gateawySN", sn);
		startActivity(intent);
		// Finishing here means that going back from the naming screen skips this guide.
		finish();
	}
}
