/*
 * Shows a list of users, each with a name, a phone number and a divider line. The adapter keeps
 * its own copy of the list passed to the constructor or to setData. The divider is indented on
 * every row except the last, which gets a full-width line.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBUserInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserListAdaper extends BaseAdapter {
	private final String TAG = UserListAdaper.class.getSimpleName();
	private Context mContext = null;
	/**
	 * This is a copy of the caller's list and is never null; a null input becomes an empty list.
	 */
	private List<SBUserInfo> mUserListData = null;

	public UserListAdaper(Context context, List<SBUserInfo> userInfos) {
		this.mContext = context;

		setUserInfosList(userInfos);
	}

	private void setUserInfosList(List<SBUserInfo> userInfos) {
		if (userInfos == null) {
			mUserListData = new ArrayList<SBUserInfo>();
		} else {
			mUserListData = new ArrayList<SBUserInfo>(userInfos);
		}
	}

	/**
	 * setData replaces the copy and redraws the list.
	 */
	public void setData(List<SBUserInfo> userInfos) {
		setUserInfosList(userInfos);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(mContext, R.layout.box_user_listview_item, null);
			viewHolder.name = (TextView) view.findViewById(R.id.user_item_name_txv);
			viewHolder.phone = (TextView) view.findViewById(R.id.user_item_phone_txv);
			viewHolder.belowDivierView = view.findViewById(R.id.user_item_below_divier);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		viewHolder.position = position;

		// The position comes from getCount, so it is always within the copied list.
		viewHolder.phone.setText(mUserListData.get(position).mPhoneNum);
		viewHolder.name.setText(mUserListData.get(position).mUserName);

		// The divider is made visible again on every bind so that recycled views show it.
		viewHolder.belowDivierView.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.belowDivierView.getLayoutParams();
		// The context passed to the constructor must be a SmartBaseActivity, or this cast throws.
		SmartBaseActivity context = (SmartBaseActivity) mContext;
		if (position == mUserListData.size() - 1) {// 最后一个
			// With three users, index 2 gets a margin of 0 and indexes 0 and 1 get 15 dp.
			param.leftMargin = 0;
		} else {
			param.leftMargin = (int) (15f * context.getScreenDensity());
		}

		return view;
	}

	@Override
	public int getCount() {
		return mUserListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		private int position;
		private TextView phone;
		private TextView name;
		private View belowDivierView;
	}

}
