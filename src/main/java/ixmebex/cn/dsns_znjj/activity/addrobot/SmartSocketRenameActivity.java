/*
 * Edits either the whole power strip's name (isDev extra) or one socket's name (position extra),
 * then saves it through SmartSocketBiz.updateDevice. The new name is written to the WsSdk device
 * first, and the device access info is serialized afterwards for the upload. If the upload reports
 * failure, the old name read in initData is written back. onCreate runs setupView, addListeners
 * and initData in that order, so the text watcher is already attached when the old name is filled
 * in.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.SmartSocketBiz;
import ixmebex.cn.dsns_znjj.exception.BaseException;
import ixmebex.cn.dsns_znjj.exception.UserIdIsNullException;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

/**
 * 智能插座设备-设备插座命名界面
 */
public class SmartSocketRenameActivity extends SmartBaseActivity {

	private static final String TAG = "SmartSocketRenameActivity";
	private UniId devUniId;
	private TextView tipTv;
	private EditText nameEt;
	private ImageView inputDelete;
	private Button saveBtn;
	private boolean isDev;
	private int whichSocket;
	private String oldSocketName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_socket_rename);
		Smart360Application.getInstance().activityList.add(this);
		if (getIntentData()) {
			setupView();
			addListeners();
			initData();
		} else {
			finish();
		}
	}
	
	private void initData() {
		// Stays empty when the socket position is -1 or out of range, because the array read below
		// is guarded.
		oldSocketName = "";
		if (isDev) {
			oldSocketName = WsSdk.getDevManager().getDevice(devUniId).getName();
		} else {
			String[] names = WsSdk.getDevManager().getDevice(devUniId).getSocketNames();
			try {
				oldSocketName = names[whichSocket];
			} catch (Exception e) {
			}
		}
		// Setting the text fires the watcher, which shows the delete icon when a name exists; the
		// cursor is then moved to the end.
		nameEt.setText(oldSocketName);
		if (!TextUtils.isEmpty(oldSocketName)) {
			nameEt.setSelection(oldSocketName.length());
		}
	}
	
	private boolean getIntentData() {
		isDev = getIntent().getBooleanExtra("isDev", false);
		long id = getIntent().getLongExtra("EXTRA_KEY_SMART_SOCKET_ID", -1);
		// -1 when the extra is absent; the position is used only when isDev is false.
		whichSocket = getIntent().getIntExtra("EXTRA_KEY_SMART_SOCKET_POSITION", -1);
		if (id > -1) {
			devUniId = new UniId(id);
			return true;
		}
		return false;
	}
	
	private void addListeners() {
		nameEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The delete icon is visible only while the field holds text.
				if (TextUtils.isEmpty(s)) {
					inputDelete.setVisibility(View.GONE);
				} else {
					inputDelete.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		saveBtn.setOnClickListener(this);
		inputDelete.setOnClickListener(this);
	}
	
	private void setupView() {
		tipTv = (TextView) findViewById(R.id.smart_socket_rename_name_tip_tv);
		if (isDev) {
			initTitle("返回", "插排名称");
			tipTv.setText("插排名称");
		} else {
			initTitle("返回", "插槽名称");
			tipTv.setText("插槽名称");
		}
		saveBtn = (Button) findViewById(R.id.smart_socket_rename_save_btn);
		inputDelete = (ImageView) findViewById(R.id.smart_socket_rename_input_deletebtn);
		nameEt = (EditText) findViewById(R.id.smart_socket_rename_name_et);
		inputDelete.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smart_socket_rename_input_deletebtn:
			nameEt.setText("");
			break;
		case R.id.smart_socket_rename_save_btn:
			hiddenInputMethod();
			modify();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		}
	}

	private void modify() {
		// Whitespace is trimmed, so a name of only spaces counts as empty and nothing is saved.
		String name = nameEt.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Commonutils.showToast(getApplicationContext(), "输入不能为空");
		} else {
			if (isDev) {
				WsSdk.getDevManager().getDevice(devUniId).setName(name);
			} else {
				WsSdk.getDevManager().getDevice(devUniId).setSocketName(name, whichSocket);
			}
			showProgressDialogCanCancel(R.string.common_setting_toast);
			// Read after the local rename, so the uploaded string is built from the changed
			// device.
			String deviceInfo = WsSdk.getDevManager().getDeviceAccessInfo(devUniId).toString();
			SmartSocketBiz.getInstance().updateDevice(deviceInfo, new SmartSocketBiz.ISmartSocketCallbk() {
				@Override
				public void onEvent(int resultCode, Object obj) {
					dismissProgressDialog();
					switch (resultCode) {
					case 1:// 修改成功
						Commonutils.showToast(context, "修改成功");
						RunTaskInMainThreadDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 100);
						break;
					// Rolls the local device back to the name read in initData, using the same
					// isDev branch as the save.
					case 2:// 修改失败，恢复原名称
						if (isDev) {
							WsSdk.getDevManager().getDevice(devUniId).setName(oldSocketName);
						} else {
							WsSdk.getDevManager().getDevice(devUniId).setSocketName(oldSocketName, whichSocket);
						}
						Exception e = (Exception) obj;
						String errMsg = getString(R.string.common_operate_fail);
						// A missing user id gets a fixed not-logged-in message, any other
						// BaseException shows its own message, and everything else shows the
						// generic failure string.
						if (e instanceof UserIdIsNullException) {// 未登录
							errMsg = "您还没有登录";
						} else if (e instanceof BaseException) {
							BaseException ex = (BaseException) e;
							errMsg = ex.getMessage();
						}	
						Commonutils.showToast(context, errMsg);
						break;
					}
				}
			});
		}
	}
	
	
}
