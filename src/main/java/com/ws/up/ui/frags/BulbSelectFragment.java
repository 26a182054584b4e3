/*
 * Lets the user choose which discovered lights join the default group, and can send Wi-Fi
 * credentials through the ElianNative smart-connect library. onStart fills selectedItems from
 * group 0 with every item selected. onResume schedules refreshTask, whose RefreshTask rebuilds
 * group 1 from live connections and calls refreshList, and also schedules scanTask as cyclic
 * tasks; onPause cancels both. refreshList builds fresh BulbItems and posts them through
 * ListUpdateTask, which swaps selectedItems and notifies BulbListAdapter. On leaving,
 * saveSelection rewrites the default group and later disconnects the lights dropped from it.
 */
package com.ws.up.ui.frags;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mediatek.elian.ElianNative;
import com.ws.sdk.WsSdk;
import com.ws.up.R;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.IdManager;
import com.ws.up.frame.group.Group;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BulbSelectFragment extends BaseFragment2
{
        private ElianNative smartConnect = new ElianNative();
        private FrameLayout container;
        private RelativeLayout wifiRow;
        private EditText ssidInput, passwordInput;
        private TextView startButton, stopButton;
        /**
         * This is true only between onStartClick and a stop, so toggleWifiPanel knows whether
         * closing the panel must also stop the broadcast.
         */
        private boolean smartRunning = false;
        
	private static final String TAG = BulbSelectFragment.class.getSimpleName();

	private TextView quitView, disconnectAllView, connectAllView, connectSelectedView;
	/**
	 * Picks RefreshTask's source: the connection manager's maps when true, each known device's
	 * connection when false.
	 */
	boolean extendedMode = false;

	/**
	 * Per-row state: the group item it wraps, whether it is selected and expanded, and a
	 * connection status of 0 (none), 1 (reachable) or 2 (connected) that indexes ICONS and COLORS.
	 */
	public static final class BulbItem 
	{
		public static final int ICONS[] = {
			R.drawable.bulb_off,
			R.drawable.bulb_reachable,
			R.drawable.bulb_on,
		};

		/**
		 * One colour per status, in the same order as ICONS.
		 */
		public static final Util.UIColor COLORS[] = {
			new Util.UIColor(0, 0, 0.62),
			new Util.UIColor((double)28/180,1,1),
			new Util.UIColor(0.55,0.98,0.91),
		};

		public boolean expanded = false;

		public BulbItem(GroupCtrlItem ctrlItem) 
		{
			item = ctrlItem;
		}

		public void setSelected(boolean sel) 
		{
			selected = sel;
		}

		public boolean selected = false;

		public int status = 0;

		public GroupCtrlItem item = null;

	}

	private View.OnClickListener clickListener = new BulbClickListener(this);

	ListView bulbList;

	/**
	 * Per-slot connection counts from RefreshTask's previous extended-mode pass; a change in any
	 * slot forces a list rebuild. The indices used there are 1, 2, 3, 4, 6 and 8.
	 */
	int slotCounts[] = new int[10];

	/**
	 * DeviceChangeListener runs this directly on a device add or remove. It only queues a
	 * RefreshTask, so the work stays on the task pool.
	 */
	final Runnable refreshTask  = new PollTask(this);

	private final Runnable scanTask = new ScanTask(this);

	private IdManager.DeviceListener deviceListener = new DeviceChangeListener(this);

	/**
	 * A raw list of BulbItem read by the adapter; ListUpdateTask replaces the whole list rather
	 * than changing it in place.
	 */
	List selectedItems = new ArrayList();

	BaseAdapter adapter = new BulbListAdapter(this);

	/**
	 * Every RefreshTask pass rebuilds group 1, and refreshList turns it into rows. Group 0 only
	 * seeds the first selection in onStart.
	 */
	Group selectedGroup = CoreData.getInstance().groupManager.getGroup(1);

	private Group allGroup = CoreData.getInstance().groupManager.getGroup(0);

        /**
         * The container holds at most one panel, so a child present means the panel is open.
         * Closing removes it and stops any running broadcast; opening inflates and binds a fresh
         * one.
         */
        final void toggleWifiPanel(LayoutInflater inflater, View v) 
        {
            if(container.getChildCount() > 0) {
                container.removeAllViews();
                if(smartRunning) { smartConnect.StopSmartConnection(); smartRunning = false; }
            }
            else {
                View panel = inflater.inflate(R.layout.frag_smart_connect, container, false);
                container.addView(panel);
                bindWifiPanel(panel);
            }
        }
        
        /**
         * Listeners are bound again each time because the panel views are inflated anew. The SSID
         * field is prefilled from the current Wi-Fi connection.
         */
        private void bindWifiPanel(View panel) 
        {
            ssidInput = panel.findViewById(R.id.edtSsid);
            passwordInput = panel.findViewById(R.id.edtPassword);
            startButton = panel.findViewById(R.id.btnStart);
            stopButton = panel.findViewById(R.id.btnStop);
            
            startButton.setOnClickListener(SmartStartListener.create(this));
            stopButton.setOnClickListener(SmartStopListener.create(this));
            
            WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null) {
                
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ssid = wifiInfo.getSSID();
                // the SSID is reported wrapped in quotes
                if(ssid.startsWith("\"") && ssid.endsWith("\"")) 
                    ssid = ssid.substring(1, ssid.length()-1);
                ssidInput.setText(ssid);
            }
        }
	/**
	 * tmp starts as a copy of the default group. Each selected item goes into the rebuilt default
	 * group and is removed from tmp, so tmp ends with only the dropped items. Example: default
	 * {A,B,C} with {B,D} selected gives default {B,D} and tmp {A,C}.
	 */
	final void saveSelection() 
	{
		Group tmp = new Group();
		for(Iterator i = CoreData.getDefaultGroup().copyItems().iterator();i.hasNext();){
			tmp.addItem((GroupCtrlItem)i.next());
		}
		CoreData.getDefaultGroup().clear();
		for(Iterator i = selectedItems.iterator();i.hasNext();) {
			BulbSelectFragment.BulbItem bulbItem = (BulbSelectFragment.BulbItem) i.next();
			if(bulbItem.selected) {
				CoreData.getDefaultGroup().addItem(bulbItem.item);
				tmp.removeItem(bulbItem.item.getId());
			}
		}
		CoreData.getDefaultGroup().connectAll();
		// items no longer selected are disconnected after a delay
		TaskPool.DefTaskPool().PushTask(new GroupSaveTask(this, tmp), 3000);
	}
        
        /**
         * The tips dialog's set-it button opens the Wi-Fi panel by simulating a tap on its row.
         */
        final void onWifiSettingsClick(DialogInterface dialog, int i) 
        {
            wifiRow.performClick();
        }
        
        /**
         * Stops the broadcast, restores the start button, then taps the Wi-Fi row. Because the
         * panel is open, that tap closes it, and smartRunning is already false so the broadcast is
         * not stopped twice.
         */
        final void onStopClick(View v) 
        {
            smartConnect.StopSmartConnection(); 
            smartRunning = false;
            startButton.setEnabled(true);
            startButton.setClickable(true);
            startButton.setText(R.string.send);
            wifiRow.callOnClick();
            if(!smartRunning) {
            }
        }

	/**
	 * Makes a new BulbItem for each item of group 1 and sets its status from the device's primary
	 * connection. A device with no record, no connection or another connection state keeps status
	 * 0. Selected and expanded are then copied from the current rows with the same id, and items
	 * new to the list start unselected.
	 */
	final void refreshList() 
	{
		final List newItems = new ArrayList();
		for (Iterator i = selectedGroup.copyItems().iterator(); i.hasNext();) {
			GroupCtrlItem ctrlItem = (GroupCtrlItem) i.next();
			BulbItem bi = new BulbItem(ctrlItem);
			BaseDevice device = CoreData.getInstance().idManager.findDevice(ctrlItem.getId());
			CommConnection conn = null;

			if(device != null) {
				conn = CoreData.getInstance().connManager.getConnection(device.getPrimaryAddr());
			}

			if (conn != null) {
				switch (conn.ConnStatus()) {
					case CommConnection.CONN_STATUS_CONNECTED:
						bi.status = 2;
						break;
					case CommConnection.CONN_STATUS_REACHABLE:
						bi.status = 1;
						break;
				}
			}
			else {
				bi.status = 0;
			}
			newItems.add(bi);
		}
		// keep the selection and expansion state of items already shown
		for (Iterator i = selectedItems.iterator(); i.hasNext();) {
			BulbItem copyItem = (BulbItem) i.next();
			for (Iterator j = newItems.iterator(); j.hasNext();) {
				BulbItem cj = (BulbItem) j.next();
				if (copyItem.item.getId().equals(cj.item.getId())) {
					cj.setSelected(copyItem.selected);
					cj.expanded = copyItem.expanded;
				}
			}
		}
		// Replacing selectedItems and notifying the adapter happen on the UI thread, so the new
		// list is handed to ListUpdateTask there.
		this.getActivity().runOnUiThread(new ListUpdateTask(this, newItems));
	}
        
        static void onDismissClick(DialogInterface dialog, int i) 
        {
            dialog.dismiss();
        }
	
	/**
	 * Starts broadcasting the typed SSID and password, and disables the start button until
	 * onStopClick re-enables it.
	 */
	final void onStartClick(View v) 
	{
            String ssid = ssidInput.getText().toString(); 
            String pass = passwordInput.getText().toString(); 

            smartConnect.InitSmartConnection(null, 0, 1);
            smartConnect.StartSmartConnection(ssid, pass, "", (byte)9);
            smartRunning = true;
            
            startButton.setText(R.string.sending); 
            startButton.setEnabled(false); 
            startButton.setClickable(false);
    }

	final void onConnectSelectedClick() {

	}

	/**
	 * Marks every current row selected; BulbClickListener then saves, so every listed light joins
	 * the default group.
	 */
	final void onConnectAllClick() {
		for (Iterator i = selectedItems.iterator(); i.hasNext();) {
			BulbItem copyItem = (BulbItem) i.next();
			copyItem.setSelected(true);
		}
	}

	/**
	 * Empties the row list itself, so the save that follows finds nothing selected and schedules
	 * every default-group item for disconnect.
	 */
	public void clearSelection() {
		selectedItems.clear();
	}

	@Override
	@SuppressLint("InflateParams") 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
	{
		View root = inflater.inflate(R.layout.frag_bulb_select, null);
		connectAllView = (TextView) root.findViewById(R.id.connect_all);
		disconnectAllView = (TextView) root.findViewById(R.id.disconnect_all);
		connectSelectedView = (TextView) root.findViewById(R.id.connect_selected);
		quitView = (TextView) root.findViewById(R.id.quit);
		
		this.container = (FrameLayout)root.findViewById(R.id.flContainer);
		// Only appearing transitions stay animated, so the Wi-Fi panel animates in but disappears
		// at once when removed.
		LayoutTransition l = new LayoutTransition(); 
		l.disableTransitionType(LayoutTransition.DISAPPEARING);
		l.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
		this.container.setLayoutTransition(l);
		
		connectAllView.setOnClickListener(clickListener);
		disconnectAllView.setOnClickListener(clickListener);
		connectSelectedView.setOnClickListener(clickListener); 
		quitView.setOnClickListener(clickListener);

		bulbList = (ListView) root.findViewById(R.id.bulb_list);

		bulbList.setAdapter(adapter);
		

		this.wifiRow = root.findViewById(R.id.rlWifi);
                wifiRow.setOnClickListener(WifiPanelListener.create(this, inflater));
                if(!WsSdk.getConf().isWifiSupported) wifiRow.setVisibility(View.GONE);

		this.notifyHost(true);

		return root;
	}

	@Override
	public void onPause()
	{
		CoreData.getInstance().idManager.listeners.remove(deviceListener);
		TaskPool.DefTaskPool().CancelCycTask(refreshTask);
		TaskPool.DefTaskPool().CancelCycTask(scanTask);
		super.onPause();
	}

	@Override
	public void onResume()
	{

		super.onResume();

		// One refresh is queued 500 ms out besides the cyclic ones. The device listener added
		// below and the two cyclic tasks are all undone in onPause, so these must stay paired.
		CoreData.getInstance().connManager.refresh();
		TaskPool.DefTaskPool().PushTask(new GroupConnectTask(this));
		TaskPool.DefTaskPool().PushTask(refreshTask, 500L);
		TaskPool.DefTaskPool().PushCycTask(refreshTask,1000, 0);
		TaskPool.DefTaskPool().PushCycTask(scanTask,6200, 0);

		CoreData.getInstance().idManager.listeners.add(deviceListener);

		// the wifi tips dialog is shown only once
		if (!CoreData.getInstance().uiConfig.wifiConfigAlerted) {
			TextView matter = new TextView(getActivity());
			matter.setText(R.string.wifi_tips);
			matter.setPadding(UiHelper.dipToPx(16),UiHelper.dipToPx(16),UiHelper.dipToPx(16),UiHelper.dipToPx(16));
			matter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			AlertDialog.Builder altDia = new AlertDialog.Builder(getActivity());
			altDia.setTitle(R.string.input_wifi_password);
			altDia.setView(matter);
			altDia.setPositiveButton(R.string.i_got_it, DismissListener.get());
			altDia.setNegativeButton(R.string.i_go_set_it, WifiSettingsListener.create(this));
			altDia.create().show();
			// The flag is set as soon as the dialog is shown, whichever button is then pressed.
			CoreData.getInstance().uiConfig.wifiConfigAlerted = true;
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Every item of group 0 starts selected. refreshList then rebuilds the rows from group 1
		// and copies these selected flags across by id.
		for (Iterator i = allGroup.copyItems().iterator(); i.hasNext();) {
			BulbItem bi = new BulbItem((GroupCtrlItem) i.next());
			bi.setSelected(true);
			selectedItems.add(bi);
		}
		refreshList();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

}
