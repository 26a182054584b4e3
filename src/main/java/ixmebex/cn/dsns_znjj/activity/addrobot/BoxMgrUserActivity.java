/*
 * Shows the users bound to one robot box in a swipe list and lets the user delete one by unbinding
 * them from the box. onCreate registers the engine observer first, then reads the user list and
 * box SN from the intent bundle. Swiping a type-0 row shows a delete button, and confirming the
 * dialog calls delete, which records the row and user id and sends the unbind request. The
 * observer's unbind reply removes that row on success, and an online/offline reply for the same SN
 * replaces the whole list. delPosition and delUserId are shared between delete and the observer,
 * so only the latest pending delete is tracked.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBUserInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.swipemenulistview.SwipeMenu;
import com.callator.swipemenulistview.SwipeMenuCreator;
import com.callator.swipemenulistview.SwipeMenuItem;
import com.callator.swipemenulistview.SwipeMenuListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.UserListAdaper;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.engine.UserEntity;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BoxMgrUserActivity extends AssiBaseActivity {

	private final String TAG = BoxMgrUserActivity.class.getSimpleName();

	private SwipeMenuListView swipeMenuList = null;
	private List<SBUserInfo> userInfos = null;

	private Context mContext = null;
	private String boxSN = null;
	private UserListAdaper swipeMenuAdapter = null;

	/**
	 * Lets onDestroy unregister the observer only after regObserver has run.
	 */
	private boolean isRegister = false;
	/**
	 * Index of the row waiting for an unbind reply; -1 means none.
	 */
	private int delPosition = -1;
	private String delUserId = null; // 需要删除的用户ID
	private NormalDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_box_mgr_user);

		Smart360Application.getInstance().activityList.add(this);

		initView();
	}

	// 初始化布局
	private void initView() {
		mContext = this;
		// 初始化标题栏
		initTitle("返回", "设备用户管理");
		initSwipeMenu();
		// Runs before initData, so if getDataFromIntent finishes the activity, isRegister is
		// already true and onDestroy still unregisters.
		regObserver();

		initData();
	}

	// 初始化列表
	private void initSwipeMenu() {
		swipeMenuList = (SwipeMenuListView) findViewById(R.id.assi_box_SwipeMenu_list);
		swipeMenuList.setSelector(new ColorDrawable(0));

		// The adapter starts with no data; initData hands it the list afterwards.
		swipeMenuAdapter = new UserListAdaper(mContext, null);
		swipeMenuList.setAdapter(swipeMenuAdapter);
		swipeMenuList.setMenuCreator(menuCreator);
		addSwipeMenuListeners();
	}

	// 初始化数据
	private void initData() {
		userInfos = new ArrayList<SBUserInfo>();
		getDataFromIntent(); // 获得用户信息和设备SN
		// When the bundle is missing, this passes the empty list created above.
		swipeMenuAdapter.setData(userInfos);
	}

	/**
	 * 获取用户信息
	 */
	private void getDataFromIntent() {
		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if (bundle == null) {
			finish();
			return;
		}
		// Replaces the empty list with the one sent by the caller.
		userInfos = (List<SBUserInfo>) bundle.getSerializable("KEY_USER_INFO_LIST");

		boxSN = bundle.getString("KEY_BOX_INFO_SN");
		setCurrBoxSN(boxSN);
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

	// 注册消息通道
	private void regObserver() {
		List<String> actions = new ArrayList<String>();
		actions.add(AssiContacts.BoxAction.RET_ASK_UNBIND_BOX);
		actions.add(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE);
		ObserverFactory.objectSubject().registerObserver(observer, actions);
		isRegister = true;
	}

	private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
			switch (menu.getViewType()) {
				// Only view type 0 rows get a menu item; types 1 and 2 get none.
				case 0: // 删除用户
					createMenu(menu);
					break;
				case 1:
					break;
				case 2:
					break;
			}
		}

	};

	private void createMenu(SwipeMenu menu) {
		// 删除按钮
		SwipeMenuItem deleteMenu = new SwipeMenuItem(getApplicationContext());
		deleteMenu.setBackground(new ColorDrawable(Color.parseColor("#FE6869")));
		// Converts 65 dp to pixels, e.g. a density of 2.0 gives 130 px.
		deleteMenu.setWidth((int) (65 * getScreenDensity()));
		deleteMenu.setTitle("删除");
		deleteMenu.setTitleSize(14);
		deleteMenu.setTitleColor(Color.parseColor("#FAFAFA"));
		menu.addMenuItem(deleteMenu);
	}

	private void addSwipeMenuListeners() {
		// set MenuItemClickListener
		swipeMenuList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (menu.getViewType()) {
					case 0: // 删除用户
						// Index 0 is the delete item, the only item createMenu adds.
						if (index == 0) {
							showDeleteDialog(position, userInfos.get(position).mUserName);
						}
						break;
					case 1:
						break;
					case 2:
						break;
				}
				return false;
			}
		});
	}

	// 显示删除对话框
	private void showDeleteDialog(int position, String content) {
		// 每次重新创建，使提示内容对应当前选中的用户
		dialog = new NormalDialog(mContext, "删除用户", "确认删除" + content + "?", "确定", "取消");

		// The listener keeps the swiped position, so confirming deletes the row this dialog was
		// built for.
		dialog.setOnButtonOkListener(new ButtonOkListener(position));
		dialog.showNormalDialog();
	}

	// 点击确定删除用户信息
	class ButtonOkListener implements NormalDialog.OnButtonOkListener {

		/**
		 * Shadows the activity's delPosition and only carries the chosen row until onClick hands
		 * it to delete.
		 */
		private int delPosition = -1;

		public ButtonOkListener(int position) {
			delPosition = position;
		}

		@Override
		public void onClick() {
			delete(delPosition);
		}
	}

	private void delete(int position) {
		// Recorded so the observer knows which row to drop when the unbind reply arrives.
		delPosition = position;
		SBUserInfo userInfo = userInfos.get(position);
		if (userInfo == null) {
			return;
		}

		String userId = userInfo.mUserID;
		if (userId == null || userId.equals("")) {
			Commonutils.showToast(mContext, "用户信息错误");
			return;
		}

		if (boxSN == null || boxSN.equals("")) {
			Commonutils.showToast(mContext, "小智机器人信息错误");
			return;
		}

		// This dialog cannot be cancelled and stays up until the observer's unbind reply dismisses
		// it.
		showCannotCancelProgressDialog("正在删除" + " " + userInfo.mUserName);
		// Kept so the reply handler can check whether the logged-in user removed themselves.
		delUserId = userId;
		// 解绑用户
		AssistantServiceUtils.BoxEngineUnbind(userId, boxSN);
	}

	// 消息处理中心
	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			if (intent.getAction().equals(AssiContacts.BoxAction.RET_ASK_UNBIND_BOX)) { // 解绑小智返回消息
				dismissProgressDialog();
				String result = intent.getStringExtra("KEY_RESULT");
				// Any result other than the success string, null included, counts as failure and
				// leaves the list unchanged.
				if (!"KEY_RESULT_SUCC".equals(result)) {
					Commonutils.showToast(mContext, "删除用户失败");
				} else {
					// After the row is removed, the index is reset so a later reply cannot remove
					// a second row.
					if (delPosition != -1) {
						userInfos.remove(delPosition);
						delPosition = -1;
						swipeMenuAdapter.setData(userInfos);
					}

					if (delUserId != null) {
						// Prefixing "" turns the user id into a string that can be compared with
						// the stored id.
						String logingUserId = "" + UserEntity.getInstance().getUserId();
						if (logingUserId.equals(delUserId)) { // 如果删除的是自己账户，则小智机器人解绑自己
							BoxEntity.getInstance().selfIsUnbind(boxSN);
						}
						delUserId = null;
					}
				}
			} else if (intent.getAction().equals(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE)) { // 在线离线消息返回
				Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
				if (bundle != null) {
					SBBoxInfo boxInfo = (SBBoxInfo) bundle.getSerializable("KEY_BOX_INFO");
					// Ignores status messages for other boxes.
					if (boxInfo != null && boxSN.equals(boxInfo.mSn)) {
						ArrayList<SBUserInfo> userInfo = boxInfo.mUserInfo;
						if (userInfo != null) {
							// The activity now uses the box info's own list, so later removals
							// change that list.
							userInfos = userInfo;
							// The old index may not match the new list, so any pending removal is
							// dropped.
							delPosition = -1;
							swipeMenuAdapter.setData(userInfos);
						}
					}
				}
			}
		}

	};

	/**
	 * 解绑消息通道
	 */
	private void unRegister() {
		if (isRegister) {
			ObserverFactory.objectSubject().unregisterObserver(observer);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base teardown so no reply reaches a destroyed activity.
		unRegister();
		super.onDestroy();
	}

}
