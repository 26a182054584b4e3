/*
 * Shows a QR code for one robot box so another device can bind to it. onCreate reads the box info
 * from the intent bundle and finishes if either the bundle or the box info is missing. Otherwise
 * it sets the current SN and fills the title texts. Each onResume encrypts the box SN and draws it
 * as a QR image with the app logo embedded.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.utils.AssiScanUtils;

public class BoxQRCodeShowActivity extends AssiBaseActivity {

	private final String TAG = BoxQRCodeShowActivity.class.getSimpleName();

	private Context mContext = null;
	private ImageView QRCodeImg = null;
	private TextView QRCodeName = null;
	private TextView QrCodeHint = null;
	private SBBoxInfo mBoxInfo = null; // 小智机器人信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_show_qrcode);

		Smart360Application.getInstance().activityList.add(this);

		getDataFromParent();
	}

	// 获取设备信息并初始化布局
	private void getDataFromParent() {
		mContext = this;
		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if (bundle != null) {
			mBoxInfo = (SBBoxInfo) bundle.getSerializable("KEY_BOX_INFO");
			if (mBoxInfo == null) {
				finish();
				return;
			}

			// 设置SN
			setCurrBoxSN(mBoxInfo.mSn);

			// 布局
			initView();
		} else {
			finish();
		}
	}

	private void initView() {
		// 初始化标题
		initTitle("返回", "二维码绑定");

		QRCodeImg = (ImageView) findViewById(R.id.assi_qrcode_img);
		QRCodeName = (TextView) findViewById(R.id.assi_qrcode_title);
		QrCodeHint = (TextView) findViewById(R.id.assi_qrcode_hint_txv);

		// Environment and name are joined with no separator.
		QRCodeName.setText(mBoxInfo.mEnvironment + mBoxInfo.mName);
		// Appends the box name to the hint text defined in the layout.
		QrCodeHint.setText(QrCodeHint.getText().toString() + mBoxInfo.mName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadQRImg();
	}

	// 加载二维码图片
	private void loadQRImg() {
		// Logo bitmap passed to createQRImage to be drawn with the code.
		Bitmap bmptemp = BitmapFactory.decodeResource(getResources(), R.drawable.about_us_logo);
		// mContext is this activity, cast so getScreenDensity can turn 198 dp into pixels, e.g. a
		// density of 3.0 gives 594 px per side.
		int qrWidth = (int) (198 * ((SmartBaseActivity) mContext).getScreenDensity());
		int qrHeight = (int) (198 * ((SmartBaseActivity) mContext).getScreenDensity());

		String boxSn = mBoxInfo.mSn;
		// When the SN is null, no image is set.
		if (boxSn != null) {
			// The QR content is the encrypted SN, not the raw one.
			boxSn = SmartBoxEngine.SnEncrypt(boxSn);
			Bitmap bitmap = AssiScanUtils.getInstance().createQRImage(boxSn, qrWidth, qrHeight, bmptemp, "");
			QRCodeImg.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn:
				finish();
				break;
			default:
				break;
		}
	}

}
