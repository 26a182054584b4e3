/*
 * Shows a guide screen with a next button, which opens CaptureActivity tagged "KEY_SCAN_BOX" and
 * then closes the guide; the title bar's left button just closes it.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;

public class BoxScanGuideActivity extends SmartBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_scan_guide);
		initView();
	}
	
	private void initView(){
		initTitle("返回", "扫描分享设备");
		findViewById(R.id.scan_guid_btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.scan_guid_btn_next:
			scanBoxQRCode();
			break;
		}
	}
	
	private void scanBoxQRCode(){
		Intent intent=new Intent(this, CaptureActivity.class);
		intent.putExtra("KEY_SCAN_TAG", "KEY_SCAN_BOX");
		startActivity(intent);
		// Finishing removes this guide, so backing out of the scanner does not return to it.
		finish();
	}

}
