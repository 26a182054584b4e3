/*
 * Backs a list of box reminders that switches between a normal mode, where each row shows an
 * execute toggle, and a delete mode, where each row shows a selection radio. Incoming SBRemindInfo
 * records are copied into mData and converted into display rows in mRemindData, while mSelectMap
 * tracks selection by event id. Toggling execute or deleting selected rows sends a request through
 * AssistantServiceUtils and registers the observer for the reply. Local rows change only when the
 * matching reply reports success; otherwise the reply's error message is shown as a toast. The
 * context must be a BoxRemindActivity, because each request reads its box serial number.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBRemindInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxRemindActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssiUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BoxRemindAdapter extends BaseAdapter {
	
	private final String TAG = BoxRemindAdapter.class.getSimpleName();
	
	/**
	 * Row modes passed to setData and changeStatue; getView treats any value other than
	 * ITEM_TYPE_NORMAL as delete mode.
	 */
	public final int ITEM_TYPE_NORMAL = 0;
	public final int ITEM_TYPE_DELETE = 1;
	
	private int mItemType = ITEM_TYPE_NORMAL;
	private Context mContext;
	
	/**
	 * Selection flag per event id. setListData adds keys without clearing old ones, so ids from
	 * earlier data sets stay until a successful delete removes them.
	 */
	private HashMap<String, Boolean> mSelectMap = null;
	/**
	 * Copy of the source records, searched by event id to find the SBRemindInfo objects sent in a
	 * delete request.
	 */
	private ArrayList<SBRemindInfo> mData;
	/**
	 * Display rows built from mData in the same order; getView, getCount and getItem read this
	 * list.
	 */
	private ArrayList<RemindInfo> mRemindData;
	/**
	 * Pending execute change, copied onto the matching row when the update reply succeeds.
	 */
	private RemindInfo mSelectRemind = null;
	/**
	 * Records sent in the last delete request, removed from all lists when the delete reply
	 * succeeds.
	 */
	private ArrayList<SBRemindInfo> mDeleteRemind = null;
	
	private MyClickListener mClickListener = null;
	
	private int[] imgResArrays = new int[]{
			R.drawable.icon_memo_red,
			R.drawable.icon_memo_blue,
			R.drawable.icon_memo_yellow
	};
	
	/**
	 * Reply actions the observer is registered for before each request.
	 */
	private List<String> events = null;
	/**
	 * Handles both reply actions the same way: a result other than KEY_RESULT_SUCC shows
	 * KEY_ERR_MSG, and a success applies the pending change held in mSelectRemind or
	 * mDeleteRemind.
	 */
	private IEngineObserver observer = new IEngineObserver(new WeakReference<>(Smart360Application.instance)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent)data;
			final String action = intent.getAction();
			if (AssiContacts.BoxAction.RET_ASK_UPDATE_REMIND.equals(action)) {
				String result = intent.getStringExtra("KEY_RESULT");
				if (!result.equals("KEY_RESULT_SUCC")) {
					String msg = intent.getStringExtra("KEY_ERR_MSG");
					Commonutils.showToast(mContext, msg);
				} else {
					notifyItemData(mSelectRemind);
				}
			} else if (AssiContacts.BoxAction.RET_ASK_DELETE_REMIND.equals(action)) {
				String result = intent.getStringExtra("KEY_RESULT");
				if (!result.equals("KEY_RESULT_SUCC")) {
					String msg = intent.getStringExtra("KEY_ERR_MSG");
					Commonutils.showToast(mContext, msg);
				} else {
					notifyItemData(mDeleteRemind);
				}
			}
		}
	};
	
	public BoxRemindAdapter(Context ctx, ArrayList<SBRemindInfo> data) {
		mContext = ctx;
		mSelectMap = new HashMap<String, Boolean>();
		events = new ArrayList<String>();
		events.add(AssiContacts.BoxAction.RET_ASK_UPDATE_REMIND);
		events.add(AssiContacts.BoxAction.RET_ASK_DELETE_REMIND);
		// The adapter always starts in normal mode.
		setListData(data, ITEM_TYPE_NORMAL);
	}
	
	/**
	 * Only the list is copied; the records are shared with the caller. A null list gives an empty
	 * adapter, and each new id starts unselected.
	 */
	private void setListData(ArrayList<SBRemindInfo> data, int itemType) {
		if (data == null) {
			mData = new ArrayList<SBRemindInfo>();
		} else {
			mData = new ArrayList<SBRemindInfo>(data);
		}
		for (SBRemindInfo e : mData) {
			if (null != e) {
				mSelectMap.put(e.mEventId, false);
			}
		}
		initRemindListData(mData);
		mItemType = itemType;
	}
	
	/**
	 * Clears and refills the same list instance rather than replacing it.
	 */
	private void initRemindListData(ArrayList<SBRemindInfo> data) {
		if (mRemindData == null) {
			mRemindData = new ArrayList<RemindInfo>();
		} else {
			mRemindData.clear();
		}
		RemindInfo ri;
		for (SBRemindInfo e : data) {
			ri = sbRemindInfoParse2RemindInfo(e);
			mRemindData.add(ri);
		}
	}
	
	public void setData(ArrayList<SBRemindInfo> data, int itemType) {
		setListData(data, itemType);
		notifyDataSetChanged();
	}
	
	/**
	 * Returning to normal mode clears every selection, so the next delete starts from nothing
	 * selected.
	 */
	public void changeStatue(int itemType) {
		mItemType = itemType;
		if (mItemType == ITEM_TYPE_NORMAL) {
			selectAllItem(false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Binds a row from mRemindData, reusing the recycled view's holder when there is one.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.assi_mrd_item_layout, null);
			mHolder.mItemImg = (ImageView)convertView.findViewById(R.id.mrd_item_img);
			mHolder.mEventContentTxv = (TextView)convertView.findViewById(R.id.mrd_item_event_content);
			mHolder.mEventTimeTxv = (TextView)convertView.findViewById(R.id.mrd_item_event_time);
			mHolder.mItemSelectImg = (ImageView)convertView.findViewById(R.id.mrd_item_event_select);
			mHolder.mItemExecuteImg = (ImageView)convertView.findViewById(R.id.mrd_item_event_execute);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		RemindInfo info = mRemindData.get(position);
		itemSelectState(info.mEventId, mHolder.mItemSelectImg);
		mHolder.mItemImg.setImageResource(getImgResByPosition(position));
		mHolder.mEventTimeTxv.setText(info.mParseTime);
		mHolder.mEventContentTxv.setText(info.mEventContent);
		if (info.mIsExecute) {
			mHolder.mItemExecuteImg.setImageResource(R.drawable.icon_switch_on);
		} else {
			mHolder.mItemExecuteImg.setImageResource(R.drawable.icon_switch_off);
		}
		
		// Recycled views move between rows, so position and event id are rewritten on every bind;
		// the shared click listener reads them from the tag.
		mHolder.position = position;
		mHolder.mEventId = info.mEventId;
		mHolder.mItemSelectImg.setTag(mHolder);
		mHolder.mItemExecuteImg.setTag(mHolder);
		// One listener instance serves all rows and is created on the first bind.
		if (mClickListener == null) {
			mClickListener = new MyClickListener();
		}
		mHolder.mItemSelectImg.setOnClickListener(mClickListener);
		mHolder.mItemExecuteImg.setOnClickListener(mClickListener);
		
		// Normal mode shows only the execute switch; delete mode shows only the selection radio.
		if (mItemType == ITEM_TYPE_NORMAL) {
			mHolder.mItemExecuteImg.setVisibility(View.VISIBLE);
			mHolder.mItemSelectImg.setVisibility(View.GONE);
		} else {
			mHolder.mItemExecuteImg.setVisibility(View.GONE);
			mHolder.mItemSelectImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private void itemSelectState(String eventId, ImageView view) {
		if (null != mSelectMap) {
			boolean isSelect = getItemSelect(eventId);
			if (isSelect) {
				view.setImageResource(R.drawable.radio_pressed);
			} else {
				view.setImageResource(R.drawable.radio_normal);
			}
		} 
	}
	
	/**
	 * An id missing from the map returns null, and unboxing it throws NullPointerException; the
	 * empty catch turns that into false.
	 */
	private boolean getItemSelect(String eventId) {
		boolean isSelect = false;
		try {
			isSelect = mSelectMap.get(eventId);
		} catch (Exception e) {}
		return isSelect;
	}
	
	/**
	 * Sends a copy carrying the flipped execute state; the shown row changes only when the reply
	 * succeeds. The cast requires the context to be a BoxRemindActivity.
	 */
	private void notifyItemExecute(int position) {
		RemindInfo info = mRemindData.get(position);
		if (null != info) {
			SBRemindInfo request = remindParse2SBRemindInfo(info);
			request.mIsExecute = !info.mIsExecute;
			// Only one pending update is held, so a second toggle before the first reply replaces
			// it.
			mSelectRemind = sbRemindInfoParse2RemindInfo(request);
			ObserverFactory.objectSubject().registerObserverOnce(observer, events);
			AssistantServiceUtils.BoxEngineUpdateRemind(((BoxRemindActivity)mContext).getBoxSN(), request);
		}
	}
	
	/**
	 * Copies only the execute flag onto the first row with the same event id and leaves the other
	 * fields as shown.
	 */
	private void notifyItemData(RemindInfo info) {
		if (null != info) {
			for (RemindInfo i : mRemindData) {
				if ( (null != i) && (info.mEventId.equals(i.mEventId)) ) {
					i.mIsExecute = info.mIsExecute;
					break;
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Works on mDeleteRemind rather than dataList. It removes each deleted record from
	 * mRemindData, mSelectMap and mData, then empties mDeleteRemind.
	 */
	private void notifyItemData(ArrayList<SBRemindInfo> dataList) {
		deleteItemData(mDeleteRemind);
		if (null != mDeleteRemind) {
			for (SBRemindInfo e : mDeleteRemind) {
				if (null != e) {
					mSelectMap.remove(e.mEventId);
					// These records were taken from mData by getSBRemindByEventId, so the same
					// objects are removed.
					mData.remove(e);
				}
			}
			mDeleteRemind.clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * For each record with a non-empty id, removes the first row with that id. The break right
	 * after remove leaves the for-each loop before its iterator advances again, which would throw
	 * ConcurrentModificationException.
	 */
	private void deleteItemData(ArrayList<SBRemindInfo> dataList) {
		for (SBRemindInfo sbRemindInfo : dataList) {
			if ( (null != sbRemindInfo) && (null != sbRemindInfo.mEventId) && (sbRemindInfo.mEventId.length() != 0) ) {
				for (RemindInfo info : mRemindData) {
					if ( (null != info) &&(null != info.mEventId) && (info.mEventId.length() != 0) ) {
						if (info.mEventId.equals(sbRemindInfo.mEventId)) {
							mRemindData.remove(info);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 改变选中状态
	 */
	public boolean selectAllItem(boolean isSelectAll) {
		// Sets every key to the flag, including ids kept from earlier data sets. It returns false
		// only when the map is null, which the constructor never leaves it.
		if (mSelectMap == null) {
			return false;
		}
		Set<String> events = mSelectMap.keySet();
		Iterator<String> event = events.iterator();
		while (event.hasNext()) {
			String eventId = event.next();
			mSelectMap.put(eventId, isSelectAll);
		}
		notifyDataSetChanged();
		return true;
	}
	
	/**
	 * 查看全部是否选中
	 * @return true 全选  false 部分未选中
	 */
	public boolean isSelectAll() {
		// Stops at the first false flag. An empty map yields true.
		boolean isSelectAll = false;
		Set<Map.Entry<String, Boolean>> allSet = mSelectMap.entrySet();
		Iterator<Map.Entry<String, Boolean>> userIterator = allSet.iterator();
		while (userIterator.hasNext()) {
			Map.Entry<String, Boolean> entry = userIterator.next();
			boolean isSelect = entry.getValue().booleanValue();
			if (!isSelect) {
				return isSelectAll;
			}
		}
		return true;
	}
	
	/**
	 * 删除事件
	 */
	public void deleteEvent() {
		// The list is reused across calls and cleared first. The request is sent only when at
		// least one row is selected, and rows stay until the reply succeeds.
		if (mDeleteRemind == null) {
			mDeleteRemind = new ArrayList<SBRemindInfo>();
		}
		mDeleteRemind.clear();
		getSeletedRemind(mDeleteRemind);
		if ( (null != mDeleteRemind) && (mDeleteRemind.size() != 0) ) {
			ObserverFactory.objectSubject().registerObserverOnce(observer, events);
			AssistantServiceUtils.BoxEngineDeleteRemind(((BoxRemindActivity)mContext).getBoxSN(), mDeleteRemind);
		}
	}
	
	/**
	 * Adds the record for each id flagged true, in the map's iteration order.
	 */
	private void getSeletedRemind(ArrayList<SBRemindInfo> remindList) {
		Set<Map.Entry<String, Boolean>> allSet = mSelectMap.entrySet();
		Iterator<Map.Entry<String, Boolean>> userIterator = allSet.iterator();
		while(userIterator.hasNext()){
			Map.Entry<String, Boolean> entry = userIterator.next();
			boolean isSelect = entry.getValue().booleanValue();
			if (isSelect) {
				remindList.add(getSBRemindByEventId(entry.getKey()));
			}
		}
	}
	
	/**
	 * Linear search over mData for the first record whose non-empty id matches. Returns null when
	 * none matches.
	 */
	private SBRemindInfo getSBRemindByEventId(String eventId) {
		SBRemindInfo ret = null;
		for (SBRemindInfo e : mData) {
			if ( (null != e) && (null != e.mEventId) && (e.mEventId.length() != 0) ) {
				if (e.mEventId.equals(eventId)) {
					ret = e;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Caches the row's views. It is also the tag on the select and execute images, carrying the
	 * row's position and event id to the click listener.
	 */
	class ViewHolder {
		ImageView mItemImg;
		ImageView mItemExecuteImg;
		ImageView mItemSelectImg;
		TextView mEventTimeTxv;
		TextView mEventContentTxv;
		int position;
		String mEventId;
	}
	
	/**
	 * The execute image sends an update request. The select image flips the flag and redraws only
	 * that image, without notifyDataSetChanged.
	 */
	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder)v.getTag();
			if (null != holder) {
				switch (v.getId()) {
				case R.id.mrd_item_event_execute:
					notifyItemExecute(holder.position);
					break;
				case R.id.mrd_item_event_select:
					boolean isSelect = getItemSelect(holder.mEventId);
					if (isSelect) {
						((ImageView)v).setImageResource(R.drawable.radio_normal);
					} else {
						((ImageView)v).setImageResource(R.drawable.radio_pressed);
					}
					mSelectMap.put(holder.mEventId, !isSelect);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Display form of an SBRemindInfo. mParseTime holds mExecuteTime formatted by AssiUtils.
	 */
	class RemindInfo {
		public String mEventId;
		public String mEventType;
		public String mParseTime;
		public String mEventContent;
		public String mExecuteTime;
		public boolean mIsExecute;
		public boolean mIsOverDue;
	}
	
	private RemindInfo sbRemindInfoParse2RemindInfo(SBRemindInfo info) {
		RemindInfo ri = new RemindInfo();
		ri.mEventContent = info.mEventContent;
		ri.mEventId = info.mEventId;
		ri.mEventType = info.mEventType;
		ri.mExecuteTime = info.mExecuteTime;
		ri.mParseTime = AssiUtils.getInstance().formatTimeStr(info.mExecuteTime);
		ri.mIsExecute = info.mIsExecute;
		ri.mIsOverDue = info.mIsOverDue;
		return ri;
	}
	
	/**
	 * Reverse conversion, used to build request objects; mParseTime is not carried over.
	 */
	private SBRemindInfo remindParse2SBRemindInfo(RemindInfo info) {
		if (null == info) {
			return null;
		}
		SBRemindInfo i = new SBRemindInfo();
		i.mEventContent = info.mEventContent;
		i.mEventId = info.mEventId;
		i.mEventType = info.mEventType;
		i.mExecuteTime = info.mExecuteTime;
		i.mIsExecute = info.mIsExecute;
		i.mIsOverDue = info.mIsOverDue;
		return i;
	}
	
	/**
	 * Cycles the three icons by position; for example, position 4 gives 4 % 3 = 1, the second
	 * icon.
	 */
	private int getImgResByPosition(int position) {
		return imgResArrays[position % 3];
	}

	/**
	 * Counts display rows. getItem returns a RemindInfo, and the item id is the position.
	 */
	@Override
	public int getCount() {
		return mRemindData.size();
	}

	@Override
	public Object getItem(int position) {
		return mRemindData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getItemType() {
		return mItemType;
	}
}
