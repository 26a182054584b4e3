/*
 * List adapter over DeviceListActivity.devices that draws each device as a row with icon, name,
 * on/off switch and an action area that opens on tap. Tapping a row inflates or removes the action
 * panel through toggleActions, whose edit entry gets an ItemClickListener for that position, and
 * openTimerList opens SocketTimerListActivity with the row id. sendSocketPower looks a device up
 * in CoreData's id manager and queues a SlaveStatusTask; setSlavePower sends the power command
 * itself. The adapter reads the activity's list directly, so changes to it show only after a
 * notify.
 */
package com.ws.up.socket;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.view.CustomSwitch;
import com.ws.utils.TaskPool;

/**
 * 插座设备列表Adapter
 */
class SocketDeviceListAdapter extends BaseAdapter {

    /**
     * Owner of the device list and the layout inflater; the adapter keeps no copy of the devices.
     */
    final DeviceListActivity activity;

    SocketDeviceListAdapter(final DeviceListActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the row id from getItemId in extra "dev_id", so a device with no unified id opens the
     * timer list with 0; the view argument is not used.
     */
    final void openTimerList(final int position, final View view) {
        final var intent = new Intent(activity, SocketTimerListActivity.class);

        intent.putExtra("dev_id", getItemId(position));

        activity.startActivity(intent);
    }

    final void toggleActions(final FrameLayout layout, final ViewGroup parent, final int position, final View view) {
        // An empty container means the panel is hidden; getView empties it on every bind, so a
        // recycled row starts hidden and each tap alternates between show and hide.
        if (layout.getChildCount() == 0) {
            // Inflated with attachToRoot false so the parent only supplies layout params; addView
            // then attaches it to the row's container.
            final var container = activity.getLayoutInflater().inflate(R.layout.socket_actions_layout, parent, false);

            layout.addView(container);

            final var rlEdit = (RelativeLayout) container.findViewById(R.id.rlEdit);

            rlEdit.setOnClickListener(ItemClickListener.create(this, position));
        } else {
            layout.removeAllViews();
        }
    }

    /**
     * State 1 means on; any other value, such as 0 or 2, is sent as off.
     */
    static void setSlavePower(final StandardSlave slave, final int state) {
        slave.sendCommand(new StandardSlave.PowerCommand(state == 1));
    }

    /**
     * Does nothing when the address has no unified id or no device is registered under it; the
     * cast requires the registered device to be a StandardSlave.
     */
    static void sendSocketPower(final DeviceInfo item, final int state) {
        final var id = CoreData.getInstance().idManager.getUniId(item.devId);

        if (id != null) {
            final var slave = (StandardSlave) CoreData.getInstance().idManager.getDevice(id);

            if (slave != null) {
                // The command is queued on the default task pool rather than sent on the caller's
                // thread.
                TaskPool.DefTaskPool().PushTask(SlaveStatusTask.create(slave, state));
            }
        }
    }

    @Override
    public int getCount() {
        return activity.devices.size();
    }

    @Override
    public Object getItem(final int position) {
        return activity.devices.get(position);
    }

    @Override
    public long getItemId(final int position) {
        final var item = activity.devices.get(position);

        // The row id is the device's unified id as a long, which openTimerList passes on; 0 when
        // the address has no unified id yet.
        final var id = CoreData.getInstance().idManager.getUniId(item.devId);

        return id == null ? 0 : id.toLong();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // convertView is reused when offered, so each field bound below must be reset on every
        // call, not only set in some cases.
        View item;

        if (convertView == null) {
            item = activity.getLayoutInflater().inflate(R.layout.socket_device_item, parent, false);
        } else {
            item = convertView;
        }

        final var data = (DeviceInfo) getItem(position);
        final var ivIcon = (android.widget.ImageView) item.findViewById(R.id.ivIcon);

        // Only the two socket types set an icon, and other types clear the icon.
        switch (data.type) {
            case SingleSocket: ivIcon.setImageResource(R.drawable.icon_socket); break;
            case Sockets:      ivIcon.setImageResource(R.drawable.icon_sockets); break;
            default: ivIcon.setImageDrawable(null); break;
        }

        final var tvDevName = (android.widget.TextView) item.findViewById(R.id.tvDevName);
        tvDevName.setText(data.name);

        final var flActions = (FrameLayout) item.findViewById(R.id.flActions);
        // Drops any action panel left from the view's earlier position, so a recycled row never
        // shows another device's actions.
        flActions.removeAllViews();

        item.setOnClickListener(SocketDeviceItemClickListener.create(this, flActions, parent, position));

        final var csOnOff = (CustomSwitch) item.findViewById(R.id.csOnOff);

        // Replaced on every bind and tied to this row's DeviceInfo, so the switch acts on the
        // device now shown in the row.
        csOnOff.setOnStateChangedListener(SwitchListener.create(data));

        return item;
    }

}
