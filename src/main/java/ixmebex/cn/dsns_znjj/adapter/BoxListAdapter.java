/*
 * Feeds a list view of boxes, each showing its environment plus its name, and an online or offline
 * label. Boxes flagged isSmartSocket take their state from an inner AsyncTask. Every 3 seconds it
 * asks the WsSdk device manager for each socket's connection status, requests a connection for any
 * that are down, syncs timers and starts a UDP scan. It then patches the visible rows' labels in
 * place through updateItem. Other boxes use their own mIsOnline. The socket-to-row map is rebuilt
 * by setData and guarded by a lock on the task class, which the UI thread and the worker share.
 * close must be called to end the polling loop.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.ws.sdk.WsSdk;
import com.ws.sdk.api.ConnectionType;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoxListAdapter extends BaseAdapter {
    private final String TAG = BoxListAdapter.class.getSimpleName();
    /**
     * Private copy, so later changes to the caller's list do not reach the adapter.
     */
    private List<SBBoxInfo> mBoxListData = null;
    /**
     * Maps each smart socket's UniId to its row index. Other boxes are absent.
     */
    private Map<UniId, Integer> mDevUidMap = null;
    private ListView listview;

    private Context mContext;

    private CheckSmartSocketConnectionTask checkConnectionTask;

    public BoxListAdapter(Context context, List<SBBoxInfo> boxs,
                          ListView listview) {
        this.listview = listview;
        mContext = context;
        // Must run before the task is built, because the task's constructor iterates mDevUidMap.
        setBoxInfosList(boxs);
        checkConnectionTask = new CheckSmartSocketConnectionTask();
        // The thread pool executor lets this long-running loop run alongside other AsyncTasks
        // instead of blocking the serial queue.
        checkConnectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setBoxInfosList(List<SBBoxInfo> boxInfos) {
        if (boxInfos == null) {
            mBoxListData = new ArrayList<>();
        } else {
            mBoxListData = new ArrayList<>(boxInfos);
        }

        // The map is replaced under the same lock the worker uses, so polling never sees a
        // half-built map. For example, [plain box, socket A, socket B] gives {A: 1, B: 2}.
        synchronized (CheckSmartSocketConnectionTask.class) {
            mDevUidMap = new ConcurrentHashMap<>();
            SBBoxInfo info;
            for (int i = 0; i < mBoxListData.size(); ++i) {
                info = mBoxListData.get(i);
                if (info.isSmartSocket) {
                    mDevUidMap.put(info.uniId, i);
                }
            }
        }
    }

    /**
     * Rebuilds the socket index, refreshes connection states right away on the calling thread,
     * then redraws.
     */
    public void setData(List<SBBoxInfo> boxInfos) {
        setBoxInfosList(boxInfos);
        checkConnectionTask.checkConnection();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.assi_box_list_item,
                    null);

            holder.name = (TextView) convertView
                    .findViewById(R.id.assi_box_list_item_name);
            holder.onOffLine = (TextView) convertView
                    .findViewById(R.id.assi_box_list_item_onoff);

            holder.next = (ImageView) convertView
                    .findViewById(R.id.assi_box_list_item_next);
            holder.belowDivierView = convertView
                    .findViewById(R.id.box_item_below_divier);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.position = position;
        // The arrow image carries its holder, and with it the current row position, as its tag.
        holder.next.setTag(holder);

        SBBoxInfo boxInfo = mBoxListData.get(holder.position);
        holder.name.setText(boxInfo.mEnvironment + boxInfo.mName);

        boolean mIsOnline = boxInfo.mIsOnline;
        boolean isOnline;
        // A socket with no polled result yet reads as offline, because isConnected defaults to
        // false.
        if (boxInfo.isSmartSocket) {
            isOnline = checkConnectionTask.isConnected(boxInfo.uniId);
        } else {
            isOnline = boxInfo.mIsOnline;
        }

        if (isOnline) {
            holder.onOffLine.setBackgroundResource(R.drawable.icon_box_online);
            holder.onOffLine.setText("在线");
        } else {
            holder.onOffLine
                    .setBackgroundResource(R.drawable.icon_box_offline);
            holder.onOffLine.setText("离线");
        }

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.belowDivierView
                .getLayoutParams();
        // The last row's divider spans the full width, while the others are indented by 15 times
        // the screen density. mContext must be a SmartBaseActivity for this cast.
        if (position == mBoxListData.size() - 1) {
            param.leftMargin = 0;
        } else {
            param.leftMargin = (int) (((SmartBaseActivity) mContext)
                    .getScreenDensity() * 15.0f);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return mBoxListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mBoxListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        private TextView name;
        private TextView onOffLine;
        private ImageView next;
        private View belowDivierView;
        private int position;
    }

    /**
     * Progress carries no values. publishProgress only triggers onProgressUpdate on the UI thread
     * after each round.
     */
    private class CheckSmartSocketConnectionTask extends AsyncTask<Void, Void, Void> {
        /**
         * Read and written through synchronized accessors, so a stop requested on the UI thread is
         * seen by the worker loop.
         */
        private boolean isRunning;
        /**
         * Recorded so stopTask can interrupt the 3-second sleep.
         */
        private Thread workThread;

        /**
         * Written by whichever thread calls checkConnection and read in getView, hence a
         * concurrent map.
         */
        Map<UniId, Boolean> connectionMap = new ConcurrentHashMap<>();

        /**
         * The first check runs on the creating thread, so the first getView already has states.
         * The running flag is set before execute, so the loop starts.
         */
        public CheckSmartSocketConnectionTask() {
            checkConnection();
            setRunning(true);
        }

        public synchronized void setRunning(boolean isRunning) {
            this.isRunning = isRunning;
        }

        public synchronized boolean isRunning() {
            return isRunning;
        }

        @Override
        protected Void doInBackground(Void... params) {
            workThread = Thread.currentThread();
            while (this.isRunning()) {
                checkConnection();
                this.publishProgress();
                try {
                    // An interrupt from stopTask ends the sleep early, and the loop then re-reads
                    // the cleared flag and exits.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
            }

            return null;
        }

        /**
         * For each socket it reads the status, syncs timers (failures are printed and ignored),
         * and records connected or not. The scan starts only when at least one socket exists.
         */
        public void checkConnection() {
            synchronized (CheckSmartSocketConnectionTask.class) {
                Iterator<Map.Entry<UniId, Integer>> it = mDevUidMap.entrySet()
                        .iterator();
                while (it.hasNext()) {
                    Map.Entry<UniId, Integer> entry = it.next();
                    int status = WsSdk.getDevManager()
                            .getDeviceConnectionStatus(entry.getKey());
                    boolean isConnected;

                    // sync timer.
                    try {
                        WsSdk.getDevManager().getTimerController()
                                .syncTimerWithDevice(entry.getKey());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // status 4 means the device is connected
                    if (status == 4) {
                        isConnected = true;
                    } else {
                        // Disconnected sockets get a new connect request every round, so
                        // reconnection is retried every 3 seconds.
                        WsSdk.getDevManager().connectDevice(entry.getKey());
                        isConnected = false;
                    }

                    connectionMap.put(entry.getKey(), isConnected);
                }

                if (!mDevUidMap.isEmpty()) {
                    WsSdk.getDevManager().getDeviceScanner()
                            .startScan(ConnectionType.UDP, 2000, null);
                }
            }
        }

        public boolean isConnected(UniId uniId) {
            boolean isConnected = false;
            try {
                // An unknown id makes get return null, and unboxing that throws, which is caught,
                // so the result stays false.
                isConnected = connectionMap.get(uniId);
            } catch (Exception e) {

            }

            return isConnected;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            synchronized (CheckSmartSocketConnectionTask.class) {
                Iterator<Map.Entry<UniId, Integer>> it = mDevUidMap.entrySet()
                        .iterator();
                while (it.hasNext()) {
                    Map.Entry<UniId, Integer> entry = it.next();
                    updateItem(listview, entry.getValue(),
                            isConnected(entry.getKey()));
                }
            }
        }

        public void stopTask() {
            setRunning(false);
            try {
                // If doInBackground has not started, workThread is null, and the resulting
                // exception is swallowed.
                workThread.interrupt();
            } catch (Exception e) {
            }

            // After clearing, isConnected returns false for every socket.
            connectionMap.clear();
        }
    }

    public void updateItem(ListView listView, int index, boolean isConnected) {
        if (listView != null) {
            try {
                // Child views cover only the visible rows. For example, with the first visible
                // position at 5, index 7 is child 2. An off-screen index gets no child, and the
                // resulting exception is caught and printed.
                int visiblePosition = listView.getFirstVisiblePosition();
                TextView txt = (TextView) listView.getChildAt(
                        index - visiblePosition).findViewById(
                        R.id.assi_box_list_item_onoff);
                if (isConnected) {
                    // The text and background change only when the state flips, so unchanged rows
                    // are not redrawn.
                    if (!txt.getText().toString().equals("在线")) {
                        txt.setBackgroundResource(R.drawable.icon_box_online);
                        txt.setText("在线");
                    }
                } else {
                    if (!txt.getText().toString().equals("离线")) {
                        txt.setBackgroundResource(R.drawable.icon_box_offline);
                        txt.setText("离线");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be called when the list goes away, since the polling loop otherwise keeps running.
     */
    public void close() {
        checkConnectionTask.stopTask();
    }
}
