/*
 * Renders each entry of the fragment's selectedItems as a row, looking up the matching device to
 * choose the icon, name, status colour and which action buttons show. Tapping the row goes to
 * BulbToggleListener. The expand, delete, reset, access list and lock buttons share one
 * SlaveCardListener, and rename and locate share an ItemClickListener. Rows are recycled, so
 * visibility, rotation and tint are set again on each bind before the item's own state is applied.
 */
package com.ws.up.ui.frags;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.comm.LeConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.config.UiHelper;

import java.util.concurrent.atomic.AtomicBoolean;

class BulbListAdapter extends BaseAdapter
{
	final BulbSelectFragment fragment;

	BulbListAdapter(BulbSelectFragment f)
	{
		this.fragment = f;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// There is a single view type (0), so every row is enabled, though areAllItemsEnabled
		// still reports false.
		return getItemViewType(position) == 0;
	}

	@Override
	public int getCount()
	{
		return fragment.selectedItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return fragment.selectedItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the device id as a long, which lets hasStableIds keep ids tied to items
		// across data changes.
		return ((BulbSelectFragment.BulbItem) fragment.selectedItems.get(position)).item.getId().toLong();
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A null entry skips all binding and returns convertView as it was passed.
		if (getItem(position) != null) {

			if (convertView == null) {
				convertView = View.inflate(fragment.getActivity(), R.layout.adapter_bulb_select_lst_item, null);
			}

			final BulbSelectFragment.BulbItem item = (BulbSelectFragment.BulbItem) getItem(position);

			GroupCtrlItem ctrlItem = item.item;

			// The device may be unknown to the id manager. slave is then null, and the row shows a
			// placeholder name with its action buttons hidden.
			StandardSlave slave =  (StandardSlave)CoreData.getInstance().idManager.findDevice(ctrlItem.getId());

			ImageView selected = (ImageView) convertView.findViewById(R.id.is_selected);

			TextView status = (TextView) convertView.findViewById(R.id.status_dot);

			// A new toggle listener is attached on each bind, so a recycled row never acts on the
			// item it showed before.
			convertView.setOnClickListener(new BulbToggleListener(this, item, slave, selected));

			// Devices of type id 10258 get the plug icon, tinted blue or gray by selection. All
			// others get the bulb on or off icon with the tint cleared, since a recycled view may
			// still carry the plug tint.
			if (slave != null && slave.getDeviceTypeId() == 10258) {
				selected.setImageResource(R.drawable.plug);
				if (item.selected) {
					selected.setColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY);
				}
				else {
					selected.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				}
			}
			else {
				selected.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.ADD);
				selected.setImageResource(item.selected ? R.drawable.bulb_on : R.drawable.bulb_off);
			}

			// status is 0, 1 or 2 as set by refreshList and indexes COLORS directly.
			status.setTextColor(BulbSelectFragment.BulbItem.COLORS[item.status].toArgb());

			TextView name = (TextView) convertView.findViewById(R.id.name);

			name.setText(slave != null ? slave.getName() : "Unconnected light..");
			name.setTextColor(Color.DKGRAY);

			TextView type = (TextView) convertView.findViewById(R.id.type);

			type.setText("");

			ImageView editButton = (ImageView) convertView.findViewById(R.id.rename);

			ImageView associateButton = (ImageView) convertView.findViewById(R.id.locate);

			ImageView expandButton = (ImageView) convertView.findViewById(R.id.expand);

			View expandedBoard = convertView.findViewById(R.id.expanded_board);

			expandedBoard.setVisibility(View.GONE);

			expandButton.setRotation(0);

			ImageView delete = (ImageView) convertView.findViewById(R.id.delete);

			ImageView reset = (ImageView) convertView.findViewById(R.id.reset);

			ImageView accessList = (ImageView) convertView.findViewById(R.id.access_list);

			final ImageView permission = (ImageView) convertView.findViewById(R.id.lock);
			View rlLock = convertView.findViewById(R.id.rlLock);
			// The lock is reset to visible first because a recycled row may have hidden it for
			// another device.
			rlLock.setVisibility(View.VISIBLE);

			// the lock is only offered for TI based BLE connections
			if(slave != null){
				final CommConnection conn = CoreData.getInstance().connManager.getConnection(slave.getPrimaryAddr());
				if(conn != null && conn instanceof LeConnection){
					if(!(((LeConnection)conn).getChipType()== LeConnection.ChipType.TI)){
						rlLock.setVisibility(View.INVISIBLE);
					}
				}else{
					// A missing connection, or one that is not an LeConnection, also hides the
					// lock.
					rlLock.setVisibility(View.INVISIBLE);
				}

			}

			// located is shared only with this row's ItemClickListener and starts false on each
			// bind.
			final AtomicBoolean located = new AtomicBoolean(false);

			// The labelled block lets the unknown-device case break out early, leaving every
			// action button invisible.
			savedButtons:
			{
				if (slave == null) {
					expandedBoard.setVisibility(View.GONE);
					expandButton.setVisibility(View.INVISIBLE);
					delete.setVisibility(View.INVISIBLE);
					reset.setVisibility(View.INVISIBLE);
					accessList.setVisibility(View.INVISIBLE);
					permission.setVisibility(View.INVISIBLE);
					editButton.setVisibility(View.INVISIBLE);
					associateButton.setVisibility(View.INVISIBLE);
					break savedButtons;
				}

				expandButton.setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
				reset.setVisibility(View.VISIBLE);
				accessList.setVisibility(View.VISIBLE);
				permission.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.VISIBLE);
				associateButton.setVisibility(View.VISIBLE);

				// expanded lives on the BulbItem, not the view, so the open or closed state
				// survives scrolling and list refreshes; refreshList copies it across.
				expandButton.setRotation(item.expanded ? 180 : 0);

				expandedBoard.setVisibility(item.expanded ? View.VISIBLE : View.GONE);

				if (!slave.phoneSync.hasPermission()) {
					name.setText(slave.getName() + " (" + UiHelper.getString(R.string.no_permission) + ")");
					// The colour is a near-red HSV (hue 0.02, saturation 0.95, value 0.9) at alpha
					// 157 of 255.
					name.setTextColor(Color.HSVToColor(157,new float[]{0.02f,0.95f,0.9f}));
				}

				permission.setImageResource(slave.phoneSync.isLocked() ? R.drawable.icon_lock_on : R.drawable.icon_lock_off);

				// One listener per row serves all six card controls and receives the views it has
				// to update.
				SlaveCardListener listener1 = new SlaveCardListener(this, expandedBoard, item, expandButton, slave, convertView, permission);

				ItemClickListener listener2 = new ItemClickListener(this, name, slave, located);

				expandedBoard.setOnClickListener(listener1);
				expandButton.setOnClickListener(listener1);
				delete.setOnClickListener(listener1);
				reset.setOnClickListener(listener1);
				accessList.setOnClickListener(listener1);
				permission.setOnClickListener(listener1);

				editButton.setOnClickListener(listener2);
				associateButton.setOnClickListener(listener2);

			}

		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean isEmpty()
	{
		return fragment.selectedItems.size() == 0;
	}

}
