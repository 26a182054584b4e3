/*
 * Shows a list of socket devices and keeps it in step with the connection manager. While the
 * screen is resumed, a cyclic task pushed with a 3 * 1000 period runs refreshDeviceList, and
 * onPause cancels it. Each refresh first drops entries whose connection is no longer connected. It
 * then adds type 4 connections that are not listed yet, matched by address. It posts an adapter
 * update through the worker handler only when the list actually changed.
 */
package com.ws.up.socket;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ws.commons.crypto.WorkerUtil;
import com.ws.up.R;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.activity.BaseActivity2;
import com.ws.utils.TaskPool;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity2 {

    private static final String TAG = DeviceListActivity.class.getSimpleName();
    /**
     * Entries are matched to connections by address; within this class only refreshDeviceList,
     * directly or through removeOfflineDevices, adds or removes them.
     */
    ArrayList<DeviceInfo> devices = new ArrayList<>();
    private BaseAdapter adapter;
    private ListView listView;
    private ImageView refreshView;

    /**
     * Created once per activity instance, so the same Runnable object is pushed in onResume and
     * cancelled in onPause.
     */
    private final Runnable pollTask = DeviceListRefreshRunnable.create(this);

    public DeviceListActivity() {
        adapter = new SocketDeviceListAdapter(this);
    }

    /**
     * Remove listed devices whose connection
     * exists but is not in status 4.
     *
     * @return True if changes were made
     * false otherwise.
     */
    private boolean removeOfflineDevices() {
        // Offline entries are gathered first and removed in a second pass, because removing from
        // an ArrayList while a for-each loop walks it throws ConcurrentModificationException.
        ArrayList<DeviceInfo> offlineDevices = new ArrayList<>();
        for (DeviceInfo deviceInfo : devices) {
            final CommConnection conn = CoreData.getInstance().connManager
                    .getConnection(deviceInfo.address);
            // An entry whose address has no connection at all is kept; only an existing connection
            // that is not connected removes it.
            if (conn != null && conn.ConnStatus() != CommConnection.CONN_STATUS_CONNECTED) {
                offlineDevices.add(deviceInfo);
            }
        }

        boolean dirty = false;
        for (DeviceInfo deviceInfo : offlineDevices) {
            devices.remove(deviceInfo);
            dirty = true;
        }
        return dirty;
    }

    private boolean isNotListed(CommConnection conn) {
        for (DeviceInfo deviceInfo : devices) {
            // Linear scan by address; with m type 4 connections and n listed devices a refresh
            // does up to m times n comparisons.
            if (conn.Addr().equals(deviceInfo.address)) {
                return false;
            }
        }
        return true;
    }

    static void startScan(View view) {
        CoreData.getInstance().connManager.scan(5000);

    }

    /**
     * Update the devices list with any
     * new devices that were discovered
     * since last refresh cycle.
     */
    final void refreshDeviceList() {
        for (int type = 1; type < 10; ++type) {
            final List<CommConnection> connections = CoreData.getInstance().connManager.getConnections(type);
            // Connect type 1 connections whose name contains "hi".
            if (type == 1) {
                for (CommConnection c : connections) {
                    if (c.Name().contains("hi")) {
                        // Conn is called on every refresh for each matching connection, whatever
                        // its current status.
                        c.Conn();
                    }
                }
            }
        }

        // Removal runs before the add pass, so an entry dropped here is added again in the same
        // refresh if its address still appears among the type 4 connections.
        boolean changed = removeOfflineDevices();
        final List<CommConnection> socketConnections = CoreData.getInstance().connManager.getConnections(4);
        for (CommConnection conn : socketConnections) {
            if (this.isNotListed(conn)) {
                devices.add(new DeviceInfo(conn.Name(), DeviceInfo.SocketConfig.SingleSocket, false, conn.Addr()));
                changed = true;
            }
        }

        if (changed) {
            // notifyDataSetChanged is posted to the WorkerUtil handler rather than called here,
            // and is skipped when nothing was added or removed.
            WorkerUtil.getHandler().post(NotifyDataSetChangedRunnable.create(adapter));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list_layout);
        listView = findViewById(R.id.lvDevices);
        refreshView = findViewById(R.id.ivRefresh);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshView.setOnClickListener(DeviceListClickListener.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TaskPool.DefTaskPool().CancelCycTask(pollTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaskPool.DefTaskPool().PushCycTask(pollTask, 3 * 1000, 0);
    }

}
