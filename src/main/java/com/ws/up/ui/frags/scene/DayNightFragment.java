/*
 * Lists each connected light with its day/night timer pair, an on node and an off node from
 * CoreData.timerController, and writes the edits back. reloadList, run on every resume and by the
 * adapter through RefreshTask, builds a fresh adapter of TimerEditor rows from the nodes. onPause
 * copies each row's times, values and enabled flag back into the matching nodes.
 */
package com.ws.up.ui.frags.scene;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ws.commons.mode.AddMode;
import com.ws.up.R;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.Logger2;

import java.util.ArrayList;

public class DayNightFragment extends Fragment
{
    private static final String TAG = DayNightFragment.class.getSimpleName();

    /**
     * Replaced on each reloadList; onPause reads it, so an earlier onResume must have built it.
     */
    private TimerFragment.TimerListAdapter adapter;

    private ListView listView;
    /**
     * Connected items found by the last reload; only its emptiness is used, to trigger the toast.
     */
    private ArrayList items = new ArrayList();

    /**
     * Uses the same device filter as the alarm form: non-null slave and connection id, slave type
     * at most 3, connection connected. Each item that passes gets an editor named and keyed by its
     * slave, marked active with mode 2; a missing on or off node leaves that side's time and value
     * at the editor's defaults.
     */
    final void reloadList() {
        adapter = new TimerFragment.TimerListAdapter(getActivity(),
                R.layout.timer_list_day_night, getActivity().getLayoutInflater(),
                AddMode.ADD_DAYNIGHT,
                new RefreshTask(this));
        items.clear();
        ArrayList<GroupCtrlItem> ctrlItems = CoreData.getDefaultGroup().getItems();
        for (GroupCtrlItem ctrl : ctrlItems) {
            if (ctrl.getSlave() != null && ctrl.getSlave().getConnId() != null) {
                if (ctrl.getSlave().getSlaveType() > 3) continue;
            }
            else continue;
            CommConnection conn = CoreData.getInstance().connManager.getConnection(ctrl.getSlave().getConnId());
            if (conn != null && conn.ConnStatus() == CommConnection.CONN_STATUS_CONNECTED) {
                items.add(ctrl);
                TimerController.TimerEditor timerEditor = new TimerController.TimerEditor();
                timerEditor.name = ctrl.getSlave().getName();
                timerEditor.uid = ctrl.getSlave().getUid();
                timerEditor.active = true;
                timerEditor.mode = 2;
                TimerController.TimerNode onTimer = CoreData.timerController.getOnNode(ctrl.getSlave().getUid());
                TimerController.TimerNode offTimer = CoreData.timerController.getOffNode(ctrl.getSlave().getUid());
                // Enabled only when both nodes exist and are both enabled; otherwise it shows off.
                timerEditor.enabled = false;
                if (onTimer != null && offTimer != null) {
                    if (onTimer.enabled && offTimer.enabled)
                        timerEditor.enabled = true;
                }
                if (onTimer != null) {
                    timerEditor.getUpTime = onTimer.time;
                    timerEditor.onValue = onTimer.value;
                }
                if (offTimer != null) {
                    timerEditor.sleepTime = offTimer.time;
                    timerEditor.offValue = offTimer.value;
                }
                adapter.add(timerEditor);
            }
        }
        listView.setAdapter(adapter);

        if (items.isEmpty()) {
            UiHelper.postToastRes(R.string.alert_no_device_connected, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_day_night, null);
        listView = (ListView) view.findViewById(R.id.lv_daynight);
        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger2.log(TAG, "start saving some data");
        // Only logs each timer node and whether idManager knows its device; this loop changes
        // nothing.
        for (Long key : CoreData.timerController.timerNodes.keySet()) {
            TimerController.TimerNode node = CoreData.timerController.timerNodes.get(key);
            if (CoreData.getInstance().idManager.findDevice(node.uid) == null) {
                Logger2.log(TAG, "device not connected!");
            }
            else {
                Logger2.log(TAG, "device connected!");
            }
            Logger2.log(TAG, node.toString());
        }
        // write the edited values back to the timer nodes.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows whose uid is no longer in the default group are skipped and missing nodes are
            // not created; the single enabled flag goes to both nodes.
            TimerController.TimerEditor timerEditor = adapter.getItem(i);
            GroupCtrlItem ctrlItem = CoreData.getDefaultGroup().findItem(timerEditor.uid);
            if (ctrlItem != null) {
                UniId id = ctrlItem.getSlave().getUid();
                TimerController.TimerNode onTimer = CoreData.timerController.getOnNode(id);
                TimerController.TimerNode offTimer = CoreData.timerController.getOffNode(id);
                if (onTimer != null) {
                    onTimer.time = timerEditor.getUpTime;
                    onTimer.value = timerEditor.onValue;
                    onTimer.enabled = timerEditor.enabled;
                }
                if (offTimer != null) {
                    offTimer.time = timerEditor.sleepTime;
                    offTimer.value = timerEditor.offValue;
                    offTimer.enabled = timerEditor.enabled;
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs after onCreateView has set listView, so reloadList can attach its adapter there.
        reloadList();
    }
}
