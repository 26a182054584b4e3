/*
 * Lists user groups from the shared group manager and lets each row switch between an edit view
 * and a control view. On each resume, refreshGroups builds GroupItem records for ids at or above
 * 16777216 and loads them into GroupListAdapter, whose getView builds each row from its item's
 * flags. The row listeners flip those flags and call notifyDataSetChanged so rows are rebuilt, or
 * they hand work to the task pool. Hue dragging has two parts: a picker's touch listener records
 * its picker, divider and item in the one HueTouchListener attached to the whole ListView, and
 * that listener then moves the divider and schedules updates.
 */
package com.ws.up.ui.frags.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.group.Group;
import com.ws.up.ui.activity.ContainerActivity;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.BaseFragment2;
import com.ws.utils.TaskPool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GroupSceneFragment extends BaseFragment2 implements View.OnClickListener  {
	@SuppressWarnings("unused")
	private static final String TAG = GroupSceneFragment.class.getSimpleName();
	/**
	 * Per-row UI state, kept across rebinds but recreated with default values by every
	 * refreshGroups. When expanded is true the row shows the edit and delete buttons and no
	 * control panel; when false it shows the on/off buttons and attaches controlPanel.
	 * controlPanel is the panel inflated for this item, and it is null again after the item is
	 * bound with expanded true.
	 */
	static class GroupItem {
		public int groupId;
		public boolean expanded = true;
		public boolean lightMode = false;
		public RelativeLayout controlPanel = null;
		public GroupItem(int groupId) {
			this.groupId = groupId;
		}
	}
	private ListView groupList;
	private ImageView addGroupButton;
	/**
	 * Scratch list used only inside refreshGroups, which empties it before returning.
	 */
	private List groupIds = new ArrayList();
	/**
	 * Items from the latest refresh; addAll copies them into the adapter's own list, so removals
	 * made through the adapter leave this list unchanged.
	 */
	private List groupItems = new ArrayList();
	private GroupListAdapter adapter;
	private void openAddGroup() {
        // Uses fragment id 23, the same id SettingsClickListener passes together with a group id.
        UiHelper.openFragmentContainer(23);
	}
	private void refreshGroups() {
		groupIds = new LinkedList(CoreData.getInstance().groupManager.getGroupIds());
		// Iterating over this copy lets groupIds change inside the loop without a
		// ConcurrentModificationException.
		ArrayList<Integer> groups = new ArrayList<Integer>(groupIds);
		// groupId is an Integer, so remove resolves to remove(Object) and drops that value, not
		// the element at that index.
		for(Integer groupId:groups) {
			// ids below this value are not user groups
			if (groupId < 16777216) groupIds.remove(groupId);
		}
		if (groupIds.isEmpty()) {}
		// Fresh items are built each time, so expanded and lightMode go back to their defaults and
		// any panel reference is dropped on every resume.
		groupItems.clear();
		for(int groupId:(List<Integer>) groupIds) {groupItems.add(new GroupItem(groupId));}
		groupIds.clear();
		// clear followed by addAll replaces the whole contents; adapter must already exist, and
		// onCreateView creates it before any onResume.
		adapter.clear();
		adapter.addAll(groupItems);
	}
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.add_group) {
			openAddGroup();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sis) {
        View view = inflater.inflate(R.layout.frag_group_scene, container, false);
        addGroupButton = (ImageView) view.findViewById(R.id.add_group);
        addGroupButton.setOnClickListener(this);
        groupList = (ListView) view.findViewById(R.id.group_list);
        // The adapter installs its HueTouchListener on groupList, so it must get the same ListView
        // that is set here.
        adapter = new GroupListAdapter(getActivity(), R.layout.group_list_item, groupList);
        groupList.setAdapter(adapter);
		return view;
	}
	@Override
	public void onPause() {
		super.onPause();
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// The items are rebuilt before the adapter is set again, so groups added or removed
		// elsewhere appear when the fragment comes back.
		refreshGroups();
		groupList.setAdapter(adapter);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * The context passed in must be an Activity, because it is cast to get the LayoutInflater.
	 */
	static class GroupListAdapter  extends ArrayAdapter {
		private LayoutInflater inflater = null;
		private HueTouchListener touchListener = null;
		@SuppressWarnings("unused")
		private ListView listView = null;
		private Activity activity; 
		public GroupListAdapter(Context context, int resource, ListView listView) {
			super(context, resource);
			activity = (Activity) context;
			inflater = activity.getLayoutInflater();
			this.listView = listView;
			// One listener serves the whole list; it acts only after a ColorPickerTouchListener
			// has given it a picker, a divider and an item.
			touchListener = new HueTouchListener(this);
			this.listView.setOnTouchListener(touchListener);
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position,View convertView,ViewGroup parent) { //called for every item
			// The row's root must be a LinearLayout, because the panel handling below casts view
			// to add and remove children.
			View view = convertView;
	        if (view == null) {
	        	view = inflater.inflate(R.layout.group_list_item, null);
	        }
	        view.setClickable(false);
			GroupItem item = (GroupItem) getItem(position);
			Group group = CoreData.getInstance().groupManager.getGroup(item.groupId);
			if (group != null) {
				((TextView)view.findViewById(R.id.group_name)).setText(group.getName());
			    
				ImageView indicator = ((ImageView)view.findViewById(R.id.indicator));
				indicator.setOnClickListener(new ExpandClickListener(item,this));
				((RelativeLayout)view.findViewById(R.id.upper_panel)).setOnClickListener(null);
				LinearLayout onOffButtons = (LinearLayout) view.findViewById(R.id.ll_on_off_btns);
				LinearLayout editDeleteButtons = (LinearLayout) view.findViewById(R.id.ll_edit_delete_btns);
				// A recycled row view may still hold a panel of another item.
				for (int i = ((LinearLayout) view).getChildCount() - 1; i >= 0; i--) {
					View child = ((LinearLayout) view).getChildAt(i);
					// Children are visited from the last index down so a removal does not shift
					// those still to be checked; any child holding a lightmode_toggle counts as a
					// control panel, and only this item's own panel stays.
					if (child != item.controlPanel && child.findViewById(R.id.lightmode_toggle) != null) {
						((LinearLayout) view).removeView(child);
					}
				}
				if (item.expanded) {
	    			onOffButtons.setVisibility(View.INVISIBLE);
	    			editDeleteButtons.setVisibility(View.VISIBLE);
	    			indicator.setImageResource(R.drawable.forward_arrow);
	    			
	    			// Dropping the panel here means the next bind with expanded false inflates a
	    			// new one.
	    			if (item.controlPanel != null) {
	    				((LinearLayout) view).removeView(item.controlPanel);
	    				item.controlPanel = null;
	    			}
	    			View del = view.findViewById(R.id.btn_del);
	    			View set = view.findViewById(R.id.btn_settings);
	    			del.setOnClickListener(new DeleteClickListener(item,this));
	    			set.setOnClickListener(new SettingsClickListener(item));
				}
				else {
	    			onOffButtons.setVisibility(View.VISIBLE);
	    			editDeleteButtons.setVisibility(View.INVISIBLE);
					indicator.setImageResource(R.drawable.down_arrow);
					// First bind in the control view: inflate a panel, wire its light-mode toggle
					// and hue picker, and append it after the row's own children.
					if (item.controlPanel == null) {
		    			item.controlPanel = (RelativeLayout) inflater.inflate(R.layout.group_list_control, null);
		    			ImageView tog = ((ImageView) item.controlPanel.findViewById(R.id.lightmode_toggle));
		    			tog.setOnClickListener(new LightModeClickListener(item,this));
		    			ImageView pkr = ((ImageView) item.controlPanel.findViewById(R.id.full_color_picker));
		    			ImageView div = ((ImageView) item.controlPanel.findViewById(R.id.divider));
		    			pkr.setOnTouchListener(new ColorPickerTouchListener(pkr,div,item,this));
		    			((LinearLayout) view).addView(item.controlPanel);
					}
					else {
						// The item's panel sits in another row view, as happens when ListView
						// recycles rows; a new panel is made for this row, and the stale-panel
						// loop removes the old one when its row is next bound.
						if (item.controlPanel.getParent() != ((LinearLayout) view)) {
			    			item.controlPanel = (RelativeLayout) inflater.inflate(R.layout.group_list_control, null);
			    			ImageView tog = ((ImageView) item.controlPanel.findViewById(R.id.lightmode_toggle));
			    			tog.setOnClickListener(new LightModeClickListener(item,this));
			    			ImageView pkr = ((ImageView) item.controlPanel.findViewById(R.id.full_color_picker));
			    			ImageView div = ((ImageView) item.controlPanel.findViewById(R.id.divider));
			    			pkr.setOnTouchListener(new ColorPickerTouchListener(pkr,div,item,this));
			    			((LinearLayout) view).addView(item.controlPanel);
						}
					}
		    			// The images follow lightMode on every bind, so a toggle only has to flip
		    			// the flag and call notifyDataSetChanged.
		    			ImageView tog = ((ImageView) item.controlPanel.findViewById(R.id.lightmode_toggle));
		    			ImageView pkr = ((ImageView) item.controlPanel.findViewById(R.id.full_color_picker));
		    			if (item.lightMode) {
		    				tog.setImageResource(R.drawable.light_mode_color);
		    				pkr.setImageResource(R.drawable.black_to_trans);
		    			}
		    			else {
		    				tog.setImageResource(R.drawable.light_mode_graylevel);
		    				pkr.setImageResource(R.drawable.full_saturation);
		    			}
					View on = view.findViewById(R.id.btn_group_on);
					View off = view.findViewById(R.id.btn_group_off);
					// Listeners are created again on each bind so a recycled button always refers
					// to the item now shown.
					on.setOnClickListener(new PowerClickListener(item,true));
					off.setOnClickListener(new PowerClickListener(item,false));
				}
			}
			return view;
		}
		private static class ExpandClickListener implements View.OnClickListener {
			private GroupItem item;
			private GroupListAdapter adapter;
			public ExpandClickListener(GroupItem item, GroupListAdapter adapter) {
				this.item = item;
				this.adapter = adapter;
			}
			@Override
			public void onClick(View v) {
				// Flipping expanded and notifying makes getView rebuild the row, which swaps the
				// button sets and adds or removes the control panel.
				UiHelper.ViewAnimator.playDefaultAnimations(v).start();
				item.expanded = !item.expanded;
				adapter.notifyDataSetChanged();
			}
		}
		private static class LightModeClickListener implements View.OnClickListener {
			private GroupItem item;
			private GroupListAdapter adapter;
			public LightModeClickListener(GroupItem item, GroupListAdapter adapter) {
				this.item = item;
				this.adapter = adapter;
			}
			@Override
			public void onClick(View v) {
				UiHelper.ViewAnimator.playDefaultAnimations(v).start();
				item.lightMode = !item.lightMode;
				adapter.notifyDataSetChanged();
				// Queues an update only if the shared hue listener holds an item, which it first
				// gets from a press on a picker.
				adapter.touchListener.scheduleUpdate();
			}
		}
		static class PowerClickListener implements View.OnClickListener {
			private GroupItem item;
			boolean on = false;
			public PowerClickListener(GroupItem item, boolean on) {
				this.on = on;
				this.item = item;
			}
			@Override
			public void onClick(View v) {
				UiHelper.ViewAnimator.playDefaultAnimations(v).start();
				// The group is looked up at click time; if it is gone, nothing is queued.
				final Group group = CoreData.getInstance().groupManager.getGroup(item.groupId);
				if (group != null)
					TaskPool.DefTaskPool().PushTask(new SetGroupPowerTask(this,group));
			}
		}
		/**
		 * Holds the current hue drag for all rows: view and indicator are set on each picker press
		 * and cleared on ACTION_UP, while item and angle are kept afterwards.
		 */
		static class HueTouchListener implements View.OnTouchListener {
			GroupItem item;
			double angle;
			private View view = null;
			private ImageView indicator = null;
			public HueTouchListener(GroupListAdapter adapter) {
				
			}
			public void scheduleUpdate() {
				if (item != null) TaskPool.DefTaskPool().PushTask(new ScheduleUpdateTask(this));
			}
			public void setView(View v) {
				view = v;
			}
			public void setIndicator(ImageView iv) {
				indicator = iv;
			}
			public void setItem(GroupItem item) {
				this.item = item;
			}
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					UiHelper.ViewAnimator.playDefaultAnimations(v).start();
				}
				// Touches are ignored and left unconsumed unless a picker press has supplied a
				// target since the last ACTION_UP.
				if (item == null || view == null || indicator == null) return false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Clearing only view and indicator ends the drag; item stays, so a later
					// light-mode toggle can still schedule an update for it.
					view = null;
					indicator = null;
				}
				else {
					int[] upd = new int[2];
					view.getLocationOnScreen(upd);
					// x is the event's X minus the picker's left edge on screen.
					int x = ((int)event.getX()) - upd[0];
					// l is the picker width minus half the indicator width, and angle scales x
					// against it to 0..360: with a 400 px picker, a 20 px indicator and x of 195,
					// l is 390 and angle is 180.
					int l = view.getWidth() - indicator.getWidth()/2 ; 
					angle = (((double)x)/((double)l)) * 360;
					// angle is stored even when x is out of range, but the indicator moves and an
					// update is queued only for 0 <= x <= l.
					if (x >= 0 && x <= l)  {
						indicator.setTranslationX(x);
						scheduleUpdate();
					}
				}
				// Consumes the event while a drag is active.
				return true;
			}
		}
		private static class ColorPickerTouchListener implements View.OnTouchListener {
			private ImageView fullColorPicker;
			private ImageView divider;
			private GroupItem item;
			private GroupListAdapter adapter;
			public ColorPickerTouchListener(ImageView fcp,ImageView div, GroupItem item, GroupListAdapter adapter) {
				this.fullColorPicker = fcp;
				this.divider = div;
				this.item = item;
				this.adapter = adapter;
			}
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				// Only ACTION_DOWN registers this row's picker, divider and item; returning false
				// leaves the event unconsumed, and HueTouchListener handles the drag itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					adapter.touchListener.setView((View)fullColorPicker);
					adapter.touchListener.setIndicator(divider);
					adapter.touchListener.setItem(item);
				}
				return false;
			}
		}
		private static class DeleteClickListener implements View.OnClickListener {
			private GroupItem item;
			private GroupListAdapter adapter;
			public DeleteClickListener(GroupItem item, GroupListAdapter adapter) {
				this.item = item;
				this.adapter = adapter;
			}
			@Override
			public void onClick(View v) {
				UiHelper.ViewAnimator.playDefaultAnimations(v).start();
	    		// The group is removed from the manager as well as from the adapter, so it does
	    		// not come back on the next refreshGroups.
	    		CoreData.getInstance().groupManager.removeGroup(item.groupId);
	    		adapter.remove(item);
	    		adapter.notifyDataSetChanged();
			}
		}
		private static class SettingsClickListener implements View.OnClickListener {
			private GroupItem item;
			public SettingsClickListener(GroupItem item) {
				this.item = item;
			}
			@Override
			public void onClick(View v) {
				UiHelper.ViewAnimator.playDefaultAnimations(v).start();
	        	// Built from the static CoreData.activity, not the row's context; the extras carry
	        	// fragment id 23 and this item's group id.
	        	Intent intent = new Intent(CoreData.activity,ContainerActivity.class);
	        	intent.putExtra("fragment_id",23);
	        	intent.putExtra("groupId", item.groupId);
	    		CoreData.activity.startActivity(intent);
			}
		}
	}
}
