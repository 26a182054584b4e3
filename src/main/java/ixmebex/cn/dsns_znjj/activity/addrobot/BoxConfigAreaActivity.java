/*
 * Edits a robot's name and environment and sends them to the robot through AssistantServiceUtils,
 * in two flows chosen by the isModify flag in the launching bundle. After a save, a progress
 * dialog stays up until the set-param result event arrives. On success the box list is requested
 * again and the screen closes, returning result code 2 in the add flow or plainly finishing in the
 * modify flow. Only the modify flow stores a serial through setCurrBoxSN, so only that flow is
 * closed by the base class's unbind handling. A NormalDialog offers preset environments that fill
 * the area field.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置环境界面(添加设备、点击设备列表配置环境)
 * 
 */
public class BoxConfigAreaActivity extends AssiBaseActivity implements
		NormalDialog.onButtonItemSelectListener, DialogInterface.OnCancelListener {
	private Context mContext;
	@SuppressWarnings("unused")
	private final String TAG = BoxConfigAreaActivity.class.getSimpleName();
	@SuppressWarnings("unused")
	private TextView hintTxv = null;

	private NormalDialog dialog = null;

	private EditText boxName = null;
	private EditText boxArea = null;
	private ImageView selectAreaImg = null;
	private Button save = null;

	/**
	 * Serial sent with the save request; it is read from the bundle in both flows, and saving is
	 * refused when it is null or empty.
	 */
	private String boxSN = null;
	/**
	 * Stored info used to prefill the fields and to detect changes; it stays null in the add flow.
	 */
	private SBBoxInfo mBoxInfo = null;
	private boolean isModify = false;
	private boolean isRegister = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_box_area);
		Smart360Application.getInstance().activityList.add(this);
		getDataFromIntent();
	}

	/**
	 * 初始化数据
	 */
	private void getDataFromIntent() {
		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if(bundle != null){
			boxSN = bundle.getString("KEY_BOX_INFO_SN");
			isModify = bundle.getBoolean("isModify", false);
		}
		
		// isModify can only be true when the bundle was non-null, so the bundle is non-null here.
		if (isModify) {
			mBoxInfo = (SBBoxInfo) bundle
					.getSerializable("KEY_BOX_INFO");
			// Returning before initView means no observer is registered and isRegister stays
			// false, so onDestroy skips unregistering.
			if ((null == mBoxInfo) || (null == mBoxInfo.mSn)) {
				Commonutils.showToast(this, "选择的小智机器人错误");
				finish();
				return;
			}
			setCurrBoxSN(mBoxInfo.mSn);
		}
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mContext = this;
		initTitle("返回", "设备设置");
		hintTxv = (TextView) findViewById(R.id.config_box_hint_txv);
		String contentInfo = String.format(getResources().getString(
				R.string.box_area_hint), "<font color='#ff6868'>说明：</font>");
		hintTxv.setText(Html.fromHtml(contentInfo));
		boxName = (EditText) findViewById(R.id.config_box_name_edt);
		boxArea = (EditText) findViewById(R.id.config_box_area_edt);
		selectAreaImg = (ImageView) findViewById(R.id.config_box_select_img);
		selectAreaImg.setOnClickListener(this);
		save = (Button) findViewById(R.id.config_box_save_btn);
		save.setOnClickListener(this);
		if (isModify) {
			boxName.setText(mBoxInfo.mName);
			boxArea.setText(mBoxInfo.mEnvironment);
		}
		// The observer is registered before the save button can be clicked, so the set-param
		// result has a receiver.
		regObserver();
		initAreaDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_box_select_img:
			showAreaDialog();
			break;
		case R.id.config_box_save_btn:
			setBoxParam();
			break;
		// The title back button follows the same rule as the hardware back key in
		// dispatchKeyEvent: result code 2 in the add flow, a plain finish in the modify flow.
		case R.id.title_left_btn:
			if(!isModify)
				setBoxParamResult();
			else 
				finish();
			break;
		}
	}

	/**
	 * 保存配置
	 */
	private void setBoxParam() {
		String boxNameStr = boxName.getText().toString().trim();
		String boxAreaStr = boxArea.getText().toString().trim();
		if ((boxSN != null) && (!boxSN.equals(""))) {
			// Rejects blank or unchanged input; isModifyBoxInfo holds the rules.
			if (!isModifyBoxInfo(boxNameStr, boxAreaStr)) {
				Commonutils.showToast(mContext, "请检测是否已输入环境信息，或检测环境信息是否变更");
			} else {
				// The third and fourth arguments are fixed values sent with every save; the
				// progress dialog shown next is dismissed by the observer when the result event
				// arrives.
				AssistantServiceUtils.BoxEngineSetBoxPrpperty(boxSN,
						boxNameStr, false, "小智", boxAreaStr);
				showCannotCancelProgressDialog("正在保存...");
			}
		} else {
			Commonutils.showToast(mContext, "小智机器人的SN错误");
		}
	}

	/**
	 * Returns true only when both trimmed values are non-empty and, in the modify flow, at least
	 * one of them differs from the stored info. Example: stored name "Box" with area "Kitchen" and
	 * input "Box"/"Kitchen" gives false, while input "Box"/"Hall" gives true. In the add flow
	 * mBoxInfo is null, so any non-empty pair passes.
	 */
	private boolean isModifyBoxInfo(String boxNameStr, String boxAreaStr) {
		if ((boxNameStr != null) && (boxAreaStr != null)
				&& !"".equals(boxNameStr) && !"".equals(boxAreaStr)) {
			if ((mBoxInfo == null)
					|| ((!boxNameStr.equals(mBoxInfo.mName)) || (!boxAreaStr
							.equals(mBoxInfo.mEnvironment)))) {
				return true;
			}
		}
		return false;
	}

	private void initAreaDialog() {
		dialog = new NormalDialog(mContext);
		dialog.setOnButtonItemListener(this);
		dialog.setOnCancelListener(this);
	}

	/**
	 * 环境选择列表
	 */
	private void showAreaDialog() {
		// Touch-outside dismissal is enabled after the dialog is shown; a cancel returns focus to
		// the area field through onCancel.
		dialog.showConfigBoxAreaDialog();
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onButtonItemClick(String modifyValue) {
		// A null choice leaves the dialog open and the field unchanged.
		if(modifyValue != null){
			if(dialog != null){
				dialog.dismiss();
			}
			boxArea.setText(modifyValue);
		}
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		boxArea.requestFocus();
	}

	/**
	 * 设置返回结果并关闭界面
	 */
	private void setBoxParamResult() {
		Intent intent = new Intent();
		// Result code 2 with an empty intent, so no values are returned.
		setResult(2, intent);
		finish();
	}

	private void regObserver() {
		List<String> list = new ArrayList<String>();
		list.add(AssiContacts.BoxAction.RET_ASK_BOX_SET_PARAM);
		ObserverFactory.objectSubject().registerObserver(observer, list);
		isRegister = true;
	}

	private IEngineObserver observer = new IEngineObserver(
			new WeakReference<BoxConfigAreaActivity>(this)) {

		@Override
		protected void onChanged(Object obj) {
			Intent paramIntent = (Intent) obj;
			String action = paramIntent.getAction();
			if (action.equals(AssiContacts.BoxAction.RET_ASK_BOX_SET_PARAM)) {
				// The dialog is dismissed on every result, success or failure.
				dismissProgressDialog();
				String data = paramIntent
						.getStringExtra("KEY_RESULT");
				// Any value other than the success marker, including a missing extra, counts as
				// failure, and the screen stays open for another try.
				if (data != null
						&& data.equals("KEY_RESULT_SUCC")) {
					// Asks the engine for the box list again before closing.
					AssistantServiceUtils.BoxEngineGetBoxList();
					if(!isModify)
						setBoxParamResult();
					else finish();
				} else {
					Commonutils.showToast(mContext, "小智机器人使用环境配置失败");
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters only this class's observer; the base class removes its own unbind observer
		// in super.onDestroy.
		if (isRegister) {
			ObserverFactory.objectSubject().unregisterObserver(observer);
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// In the add flow the back key sets result 2 and finishes before super handles the
				// event, while the modify flow falls through to the default back handling. Only
				// key-down is acted on, so one press triggers this once.
				if(!isModify) {
					setBoxParamResult();
				} 
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
