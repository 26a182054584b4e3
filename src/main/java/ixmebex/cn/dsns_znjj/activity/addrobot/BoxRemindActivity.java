/*
 * Lists the reminders stored on one robot box and lets the user switch into an edit mode with
 * select-all and delete controls. The SN comes from an intent string extra, and without it the
 * activity finishes before any setup. initView builds the adapter with no data. initData then
 * registers the observer and requests the list, and the reply replaces mItemData and refreshes the
 * adapter. The title's right button toggles between normal (0) and edit (1) mode, and the bottom
 * bar is visible only in edit mode. Select-all and delete are handed to the adapter.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBRemindInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.BoxRemindAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 小智机器人的备忘列表
 */
public class BoxRemindActivity extends AssiBaseActivity {

	private final String TAG = BoxRemindActivity.class.getSimpleName();

	private ArrayList<SBRemindInfo> mItemData;
	private ListView mListView;
	private BoxRemindAdapter mAdapter;
	private LinearLayout mBottom;
	private TextView mSelectAllBtn;
	private String boxSN = null; // 机器人SN

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_remind);

		Smart360Application.getInstance().activityList.add(this);

		getDataFromParent();
	}

	private void getDataFromParent() {
		boxSN = getIntent().getStringExtra("KEY_BOX_INFO_SN");
		// A null or empty SN ends the activity before any view or observer is set up.
		if (boxSN == null || boxSN.length() <= 0) { //合法性判断
			finish();
			return;
		}
		initView();
	}

	private void initView() {
		initTitleView("返回", "备忘列表", "删除");
		mListView = (ListView) findViewById(R.id.assi_mrd_list);
		// mItemData is still null here; the list arrives later in the observer reply.
		mAdapter = new BoxRemindAdapter(this, mItemData);
		mListView.setAdapter(mAdapter);
		mBottom = (LinearLayout) findViewById(R.id.assi_mrd_bottom_parent);
		mSelectAllBtn = (TextView) findViewById(R.id.assi_mrd_select_all);
		mSelectAllBtn.setOnClickListener(this);

		findViewById(R.id.assi_mrd_delete).setOnClickListener(this);

		initData();
	}

	private void initData() {
		// The observer is registered before the request is sent, so the reply has a listener when
		// it comes back.
		regObserver();
		AssistantServiceUtils.BoxEngineGetRemindList(boxSN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn:
				finish();
				break;
			case R.id.title_right_tv_btn:
				// Passes the adapter's current mode so rightBtnClick can switch to the other one.
				rightBtnClick(mAdapter.getItemType());
				break;
			case R.id.assi_mrd_select_all:
				// Toggles selection: if every item is selected, all are cleared; otherwise all are
				// selected.
				mAdapter.selectAllItem(!mAdapter.isSelectAll());
				break;
			case R.id.assi_mrd_delete:
				mAdapter.deleteEvent();
				break;
		}
	}

	// 消息处理中心
	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent)data;
			String action = intent.getAction();
			if (AssiContacts.BoxAction.RET_ASK_GET_REMIND_LIST.equals(action)){
				String result = intent.getStringExtra("KEY_RESULT");
				// Only a success result updates the list; other results keep the current items.
				if ("KEY_RESULT_SUCC".equals(result)){
					ArrayList<SBRemindInfo> data1 = intent.getParcelableArrayListExtra("KEY_BOX_REMIND_LIST");
					if (mItemData != null){
						mItemData.clear();
					}
					// Copies the received items into a new list so mItemData does not share the
					// intent's list.
					mItemData = new ArrayList<>(data1);

					mAdapter.setData(mItemData, 0);
				}
			} else if (AssiContacts.BoxAction.RET_ASK_DELETE_REMIND.equals(action)){ // 返回删除提醒

			}
		}

	};

	// 注册消息通道
	private void regObserver() {
		List<String> actions = new ArrayList<String>();
		actions.add(AssiContacts.BoxAction.RET_ASK_GET_REMIND_LIST);
		actions.add(AssiContacts.BoxAction.RET_ASK_DELETE_REMIND);
		ObserverFactory.objectSubject().registerObserver(observer, actions);
	}

	// 0 为普通状态，1 为编辑状态
	private void rightBtnClick(int type) {
		// Mode 0 switches to edit mode and relabels the button as cancel; any other value returns
		// to normal mode and hides the bottom bar.
		if (type == 0) {
			mTitleRightTxv.setText("取消");
			mAdapter.changeStatue(1);
			mBottom.setVisibility(View.VISIBLE);
		} else {
			mTitleRightTxv.setText("删除");
			mAdapter.changeStatue(0);
			mBottom.setVisibility(View.GONE);
		}
	}

	public String getBoxSN() {
		return boxSN;
	}

	@Override
	protected void onDestroy() {
		// Removes the observer that initData registered, before the base teardown.
		ObserverFactory.objectSubject().unregisterObserver(observer);
		super.onDestroy();
	}
}
