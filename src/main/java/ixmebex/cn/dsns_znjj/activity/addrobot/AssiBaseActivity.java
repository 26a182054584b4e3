/*
 * Base for the robot screens. On creation it adds itself to the application's activity list and
 * subscribes an observer to the self-unbind event. It finishes itself when that event carries the
 * serial number a subclass stored with setCurrBoxSN. It also wraps title-bar setup and the
 * progress-dialog helpers inherited from SmartBaseActivity. The observer is subscribed in onCreate
 * and removed in onDestroy, and a screen that never calls setCurrBoxSN is never closed by the
 * unbind event.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 小智机器人相关界面的基类，提供标题栏初始化，并在当前设备被解绑时关闭界面
 */
public abstract class AssiBaseActivity extends SmartBaseActivity {
	protected final static int TITLE_RIGHT_IMG_ID = R.id.title_right_img;
	protected final static int TITLE_RIGHT_PARENT_ID = R.id.title_right_parent;
	protected final static int TITLE_RIGHT_TXV_ID = R.id.title_right_tv_btn;

	/**
	 * Right-side title views; each stays null until an initTitleView overload that looks it up has
	 * run.
	 */
	protected ImageView titleRightBtn = null;
	protected TextView mTitleRightTxv = null;
	protected LinearLayout mTitleRightParent = null;
	/**
	 * Serial number compared against unbind events; while it is null no event matches, because
	 * equalsIgnoreCase(null) returns false.
	 */
	private String mCurrBoxSN;
	private boolean isRegister = false;
	/**
	 * Gate checked by every progress-dialog wrapper below; while it is false they show nothing.
	 */
	private boolean isShowDialog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Smart360Application.getInstance().activityList.add(this);
		// Runs right after super.onCreate and before any subclass sets its layout, so the unbind
		// observer is active for the whole life of the screen.
		regFilter();
	}

	protected void setCurrBoxSN(String sn) {
		mCurrBoxSN = sn;
	}

	public void initTitleView(String leftTxt, String title) {
		initTitle(leftTxt, title);
		titleRightBtn = (ImageView) findViewById(TITLE_RIGHT_IMG_ID);
		titleRightBtn.setOnClickListener(this);
	}

	/**
	 * Unlike the two-argument form, this forces the image visible and sets its drawable; clicks
	 * still go to this activity's onClick.
	 */
	public void initTitleView(String leftTxt, String title, int imgId) {
		initTitle(leftTxt, title);
		titleRightBtn = (ImageView) findViewById(TITLE_RIGHT_IMG_ID);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setImageResource(imgId);
		titleRightBtn.setOnClickListener(this);
	}

	public void initTitleView(String leftTxt, String title, String rightText) {
		initTitle(leftTxt, title);
		mTitleRightTxv = (TextView) findViewById(R.id.title_right_tv_btn);
		mTitleRightTxv.setVisibility(View.VISIBLE);
		mTitleRightTxv.setText(rightText);
		mTitleRightTxv.setOnClickListener(this);
	}

	/**
	 * Here the click listener sits on the enclosing layout, not on the image or the text, so the
	 * whole right area acts as one button; the image is set as a background rather than as the
	 * image source.
	 */
	public void initTitleView(String leftTxt, String title, String rightText, int imgId) {
		initTitle(leftTxt, title);
		mTitleRightParent = (LinearLayout)findViewById(TITLE_RIGHT_PARENT_ID);
		mTitleRightParent.setOnClickListener(this);
		titleRightBtn = (ImageView) findViewById(TITLE_RIGHT_IMG_ID);
        titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setBackgroundResource(imgId);
		mTitleRightTxv = (TextView) findViewById(R.id.title_right_tv_btn);
		mTitleRightTxv.setVisibility(View.VISIBLE);
		mTitleRightTxv.setText(rightText);
	}

	public void showCannotCancelProgressDialog(String str) {
		if (isShowDialog) {
			showProgressDialogCannotCancel(str);
		}
	}

	public void showCannotCancelProgressDialog(int resourceID) {
		if (isShowDialog) {
			showProgressDialogCannotCancel(resourceID);
		}
	}

	@SuppressWarnings("unused")
	public void showCanCancelProgressDialog(String str) {
		if (isShowDialog) {
			showProgressDialogCanCancel(str);
		}
	}

	@SuppressWarnings("unused")
	public void showCanCancelProgressDialog(int resourceID) {
		if (isShowDialog) {
			showProgressDialogCanCancel(resourceID);
		}
	}

	private void regFilter() {
		List<String> list = new ArrayList<String>();
		list.add(AssiContacts.BoxAction.RET_ASK_SELF_UNBUNDED);
		ObserverFactory.objectSubject().registerObserver(observer, list);
		isRegister = true;
	}

	/**
	 * Created during construction, before onCreate, so regFilter always has a non-null observer;
	 * its constructor receives a weak reference to this activity.
	 */
	private IEngineObserver observer = new IEngineObserver(
			new WeakReference<AssiBaseActivity>(this)) {
		@Override
		protected void onChanged(Object obj) {
			Intent paramIntent = (Intent) obj;
			String action = paramIntent.getAction();
			if (action.equals(AssiContacts.BoxAction.RET_ASK_SELF_UNBUNDED)) {
				// The match is case-insensitive, so an event carrying "ab12" closes a screen whose
				// stored serial is "AB12"; an event without the extra is ignored.
				String sn = paramIntent
						.getStringExtra("KEY_BOX_INFO_SN");
				// 当前设备被解绑时关闭界面
				if (sn != null && sn.equalsIgnoreCase(mCurrBoxSN)) {
					finish();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters only when regFilter ran, and does so before super.onDestroy.
		if (isRegister) {
			ObserverFactory.objectSubject().unregisterObserver(observer);
		}
		super.onDestroy();
	}
}
