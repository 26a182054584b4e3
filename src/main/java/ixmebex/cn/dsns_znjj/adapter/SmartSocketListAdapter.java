/*
 * Lists exactly three socket rows for one smart-socket device and lets the user act on each. Each
 * row is drawn from three lists kept by position: switch state, timing and delay flags, and socket
 * name. A tap on a row opens the per-socket settings screen. A tap on its switch button sends a
 * 32-bit plug command through WsSdk and flips the local state. Both tap actions are blocked while
 * the owning activity reports an on/off status of -1.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.addrobot.SingleSocketCfgActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketListActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketListActivity.SingleSocketBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.Arrays;

public class SmartSocketListAdapter extends BaseAdapter {
	private static final String TAG= "SmartSocketListAdapter";
	/**
	 * The owning activity supplies the on/off status and the screen density, and it also starts
	 * the settings activity.
	 */
	private SmartSocketListActivity context;
	private LayoutInflater inflater;
	/**
	 * This list is indexed by row position 0..2. The setters copy the list, but the beans inside
	 * are the caller's own objects, so a toggle below also changes the caller's bean.
	 */
	private ArrayList<SingleSocketBean> switchItems;
	/**
	 * This field stays null until setTimingItems is called; getView catches the resulting
	 * exception and draws the row with timing and delay off.
	 */
	private ArrayList<SingleSocketBean> timingItems;
	private ArrayList<String> socketNameItems;
	private UniId devUniId;

	/**
	 * One listener serves both the row layout and the switch button. Each view's tag is the row's
	 * ViewHolder, so the position read here is the row's current position.
	 */
	private View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewHolder vh = (ViewHolder) v.getTag();
			// A status of -1 blocks both the settings screen and the toggle, and only a toast is
			// shown.
			if(context.getOnOffStatus() == -1){
				Commonutils.showToast(context, " 状态信息异常,请稍候");
			}else if (v instanceof LinearLayout) {
				// The row layout is the only LinearLayout given this listener, so a tap on it
				// opens the settings screen.
				Intent intent = new Intent(context,
						SingleSocketCfgActivity.class);
				// The extras are the row index, the device id as a long, and the current on/off
				// status.
				intent.putExtra("EXTRA_KEY_SMART_SOCKET_POSITION", vh.position);
				intent.putExtra("EXTRA_KEY_SMART_SOCKET_ID", devUniId.toLong());
				intent.putExtra("onOffStatus",context.getOnOffStatus());
				context.startActivity(intent);
			} else if (v instanceof ImageView) {
				// 点击图标，切换开关
				if (vh.position >= switchItems.size()) {
					// If the row has no switch bean, nothing is sent.
					return;
				}
				SingleSocketBean bean = switchItems.get(vh.position);
				// 32位状态：高16位为操作掩码，低16位为开关值
				char[] x = new char[32];
				Arrays.fill(x, '0');
				// Char index i becomes bit 31-i, so x[15-p] sets mask bit 16+p and x[31-p] sets
				// value bit p. For row 1 switched off, chars 14 and 30 become '1', which gives
				// bits 17 and 1, or 131074. If that row is on, only bit 17 is set, giving 131072.
				// Index 0 stays '0' for rows 0..2, so parseInt stays within int range.
				x[x.length - 17 - vh.position] = '1';
				if (bean.isOn) {
					x[x.length - vh.position - 1] = '0';
				} else {
					x[x.length - vh.position - 1] = '1';
				}
				String setStatus = new String(x);
				Log.i(TAG,"==>SmartSocketListAdapter::setStatus::" + setStatus);
				int statusInt = Integer.parseInt(setStatus, 2);
				try {
					WsSdk.getDevManager().getDeviceController(devUniId).setPlugValue(statusInt);
					// The local state flips only after setPlugValue returns normally. On an
					// exception the icon keeps its old state.
					bean.isOn = !bean.isOn;
					notifyDataSetChanged();// 刷新
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public SmartSocketListAdapter(SmartSocketListActivity context,
			ArrayList<SingleSocketBean> items, UniId devUniId) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.devUniId = devUniId;
		setSwitchItems(items);
	}

	/**
	 * A null argument becomes an empty list, which makes every row show OFF.
	 */
	public void setSwitchItems(ArrayList<SingleSocketBean> items) {
		if (items == null) {
			switchItems = new ArrayList<SingleSocketBean>();
		} else {
			switchItems = new ArrayList<SingleSocketBean>(items);
		}
	}
	
	public void setTimingItems(ArrayList<SingleSocketBean> timingItems) {
		if (timingItems == null) {
			this.timingItems = new ArrayList<SingleSocketBean>();
		} else {
			this.timingItems = new ArrayList<SingleSocketBean>(timingItems);
		}
	}
	
	public void setSocketNameItems(ArrayList<String> socketNameItems) {
		if (socketNameItems == null) {
			this.socketNameItems = new ArrayList<String>();
		} else {
			this.socketNameItems = new ArrayList<String>(socketNameItems);
		}
	}

	/**
	 * The three change methods replace one list and then redraw; the set methods alone do not
	 * redraw.
	 */
	public void changeSwitchData(ArrayList<SingleSocketBean> items) {
		setSwitchItems(items);
		notifyDataSetChanged();
	}
	
	public void changeTimingData(ArrayList<SingleSocketBean> items) {
		setTimingItems(items);
		notifyDataSetChanged();
	}
	
	public void changeSocketNameData(ArrayList<String> items) {
		setSocketNameItems(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count is fixed at three, whatever the list sizes are, because each row has its
		// own colour set in getView.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.assi_smart_socket_list_item, null);
			vh = new ViewHolder();
			convertView.setTag(vh);
			vh.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.smart_socket_list_item_layout);
			vh.socketNameTv = (TextView) convertView
					.findViewById(R.id.smart_socket_list_item_socket_name_tv);
			vh.switchIv = (ImageView) convertView
					.findViewById(R.id.smart_socket_list_item_switch_iv);
			vh.switchTipTv = (TextView) convertView
					.findViewById(R.id.smart_socket_list_item_switch_tip_tv);
			vh.timingIv = (ImageView) convertView
					.findViewById(R.id.smart_socket_list_item_timing_iv);
			vh.timingTipTv = (TextView) convertView
					.findViewById(R.id.smart_socket_list_item_timing_tip_tv);
			vh.delayIv = (ImageView) convertView
					.findViewById(R.id.smart_socket_list_item_delay_iv);
			vh.delayTipTv = (TextView) convertView
					.findViewById(R.id.smart_socket_list_item_delay_tip_tv);
			vh.switchBtnIv = (ImageView) convertView
					.findViewById(R.id.smart_socket_list_item_switch_btn_tv);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 第一项留出顶部间距
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.itemLayout
				.getLayoutParams();
		// The margin is reset because a recycled view may come from row 0, which had the extra top
		// gap.
		layoutParams.topMargin = 0;
		if (position == 0) {
			// The gap is 15 dp, converted to pixels with the activity's density.
			layoutParams.topMargin = (int) (15 * context.getScreenDensity());
		}

		vh.position = position;
		// The tags and listeners are set again on every bind so that a recycled view reports its
		// new row.
		vh.itemLayout.setTag(vh);
		vh.switchBtnIv.setTag(vh);
		vh.itemLayout.setOnClickListener(itemListener);
		vh.switchBtnIv.setOnClickListener(itemListener);
		int switchBtnRes = 0;
		int timimgRes = 0;
		int delayRes = 0;
		int onOffRes = 0;
		int bgRes = 0;
		// Rows 0, 1 and 2 use the blue, red and green drawables; these are used only when a flag
		// is on.
		switch (position) {
		case 0:
			switchBtnRes = R.drawable.btn_socket_blue_pressed;
			timimgRes = R.drawable.ico_timing_blue_on;
			delayRes = R.drawable.ico_delay_blue_on;
			onOffRes = R.drawable.ico_switch_blue_on;
			bgRes = R.drawable.bg_blue;

			break;
		case 1:
			switchBtnRes = R.drawable.btn_socket_red_pressed;
			timimgRes = R.drawable.ico_timing_red_on;
			delayRes = R.drawable.ico_delay_red_on;
			onOffRes = R.drawable.ico_switch_red_on;
			bgRes = R.drawable.bg_red;

			break;
		case 2:
			switchBtnRes = R.drawable.btn_socket_green_pressed;
			timimgRes = R.drawable.ico_timing_green_on;
			delayRes = R.drawable.ico_delay_green_on;
			onOffRes = R.drawable.ico_switch_green_on;
			bgRes = R.drawable.bg_green;
			break;
		}
		vh.itemLayout.setBackgroundResource(bgRes);
		SingleSocketBean switchBean = null;
		// A missing index, or a list that is still null, leaves the bean null, and the row is then
		// drawn as off or empty.
		try {
			switchBean = switchItems.get(position);
		} catch (Exception ex) {
		}
		SingleSocketBean timingBean = null;
		try {
			timingBean = timingItems.get(position);
		} catch (Exception ex) {
		}
		String socketName = null;
		try {
			socketName = socketNameItems.get(position);
		} catch (Exception ex) {
		}
		// 开关图标状态
		if (switchBean != null) {
			// The coloured button, icon and "ON" text are shown only when a bean exists and is on.
			if (switchBean.isOn) {
				vh.switchBtnIv.setImageResource(switchBtnRes);
				vh.switchTipTv.setText("ON");
				vh.switchIv.setImageResource(onOffRes);
			} else {
				vh.switchBtnIv.setImageResource(R.drawable.btn_socket_normal);
				vh.switchTipTv.setText("OFF");
				vh.switchIv.setImageResource(R.drawable.ico_switch_off);
			}
		} else {
			vh.switchBtnIv.setImageResource(R.drawable.btn_socket_normal);
			vh.switchTipTv.setText("OFF");
			vh.switchIv.setImageResource(R.drawable.ico_switch_off);
		}
		
		//延时,定时图标
		if (timingBean != null) {
			// The delay and timing icons take the row colour only when the matching flag is set.
			if (timingBean.haveDelay) {
				vh.delayIv.setImageResource(delayRes);
			} else {
				vh.delayIv.setImageResource(R.drawable.ico_delay_off);
			}
			if (timingBean.haveTiming) {
				vh.timingIv.setImageResource(timimgRes);
			} else {
				vh.timingIv.setImageResource(R.drawable.ico_timing_off);
			}
		} else {
			vh.delayIv.setImageResource(R.drawable.ico_delay_off);
			vh.timingIv.setImageResource(R.drawable.ico_timing_off);
		}
		//设置插座名称
		if (socketName != null) {
			vh.socketNameTv.setText(socketName);
		} else {
			// The text is cleared so that a recycled view does not keep the name from another row.
			vh.socketNameTv.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		LinearLayout itemLayout;
		TextView socketNameTv;
		ImageView switchIv;
		TextView switchTipTv;
		ImageView timingIv;
		TextView timingTipTv;
		ImageView delayIv;
		TextView delayTipTv;
		ImageView switchBtnIv;
		int position;
	}
}
