/*
 * Shows a guide screen for adding a smart socket, with three top margins scaled to the screen
 * height. When the user taps next, it passes the list of already-known socket devices on to
 * SmartSocketWifiCfgActivity unchanged. onCreate reads the intent extra first, then looks up the
 * views, and only then wires the two buttons, because the listeners are set on the Button fields
 * that setupView fills.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

import java.util.ArrayList;

/**
 * 引导用户添加智能插座
 */
public class SmartSocketAddGuideActivity extends SmartBaseActivity {

	private Button cancelBtn;
	private Button nextBtn;
	private ImageView guideIv;
	private ImageView guideTextIv;
	/** 当前设备的高缩放比例率 */
	private float heightScaleType;
	/** 预留距顶部距离像素(标准1280分辨率) */
	private int marginTop1Px = 180;
	/** 预留距顶部距离像素 */
	private int marginTop2Px = 130;
	/** 预留距顶部距离像素 */
	private int marginTop3Px = 74;
	/** 已经存在的插座设备 */
	private ArrayList<String> exsitsDevs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_socket_add_guide);
		Smart360Application.getInstance().activityList.add(this);
		getIntentData();
		setupView();
		addListeners();
	}

	/**
	 * A missing extra becomes an empty list, so the Wi-Fi setup screen receives a non-null list
	 * from here.
	 */
	private void getIntentData() {
		@SuppressWarnings("unchecked")
		ArrayList<String> exsitsDevs = (ArrayList<String>) getIntent().getSerializableExtra("EXTRA_KEY_SMART_SOCKET_EXISTS_DEVICES");
		if (null == exsitsDevs) {
			exsitsDevs = new ArrayList<String>();
		}
		setExsitsDevs(exsitsDevs);
	}
	
	synchronized public void setExsitsDevs(ArrayList<String> exsitsDevs) {
		this.exsitsDevs = exsitsDevs;
	}

	private void addListeners() {
		nextBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	private void setupView() {
		// The 1.0 factor forces floating-point division; integer division would give 0 for any
		// screen shorter than 1280 px and collapse every margin.
		heightScaleType = (float) (1.0 * getScreenHeightPx() / 1280);
		
		guideIv = (ImageView) findViewById(R.id.box_socket_guide_iv);
		guideTextIv = (ImageView) findViewById(R.id.box_socket_guide_text_iv);
		nextBtn = (Button) findViewById(R.id.box_socket_guide_next_btn);
		cancelBtn = (Button) findViewById(R.id.box_socket_guide_cancel_btn);
		
		// Each margin is scaled from the 1280 px baseline and truncated to int: at a factor of 1.5
		// they become 270, 195 and 111 px.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) guideIv.getLayoutParams();
		params1.topMargin = (int) (heightScaleType * marginTop1Px);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) guideTextIv.getLayoutParams();
		params2.topMargin = (int) (heightScaleType * marginTop2Px);
		LinearLayout.LayoutParams params3= (LinearLayout.LayoutParams) nextBtn.getLayoutParams();
		params3.topMargin = (int) (heightScaleType * marginTop3Px);
		
		guideIv.setImageResource(R.drawable.socket_img);
		guideTextIv.setImageResource(R.drawable.socket_caption);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.box_socket_guide_next_btn:
			Intent intent = new Intent();
			intent.setClass(context, SmartSocketWifiCfgActivity.class);
			intent.putExtra("EXTRA_KEY_SMART_SOCKET_EXISTS_DEVICES", exsitsDevs);
			startActivity(intent);
			// Finishing here means pressing back on the Wi-Fi setup screen does not return to this
			// guide.
			finish();
			break;
		case R.id.box_socket_guide_cancel_btn:
			finish();
			break;
		}
	}
	
}
