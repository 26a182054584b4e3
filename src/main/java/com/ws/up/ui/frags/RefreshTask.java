/*
 * Rebuilds group 1 from current connections and decides whether the visible list must be rebuilt.
 * It gathers connections from the connection manager's maps in extended mode, or from each known
 * device otherwise. It sorts them by address, removes neighbours with equal addresses and adds one
 * GroupCtrlItem per remaining connection. refreshList is then called when a slot count changed, an
 * earlier item is gone, or the row count differs from the group size.
 */
package com.ws.up.ui.frags;

import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.comm.LeConnection;
import com.ws.up.base.comm.UdpConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.group.GroupCtrlItem;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class RefreshTask implements Runnable
{
	final PollTask parent;

	RefreshTask(PollTask p)
	{
		this.parent = p;
	}

	@Override
	public void run()
	{
		boolean needsUiUpdate = false;
		// The old items are copied before clear so the missing-item check below can compare
		// against them.
		List oldItems = (List) parent.fragment.selectedGroup.copyItems().clone();
		parent.fragment.selectedGroup.clear();

		// The old counts are cloned before this pass writes new ones. Outside extended mode
		// slotCounts is never written, so the count check finds no difference.
		int oldCounts[] = parent.fragment.slotCounts.clone();
		List tmpList = new LinkedList();

		if(parent.fragment.extendedMode){
			// Each map is fetched with the same key as its argument, except slot 3, which comes
			// from map 6. Each slot records its list's size before the lists are merged.
			tmpList.addAll((Collection) CoreData.getInstance().connManager.getConnectionMap(4).get(Integer.valueOf(4)));

			List tmp = (List) CoreData.getInstance().connManager.getConnectionMap(6).get(3);
			List tmp2 = (List) CoreData.getInstance().connManager.getConnectionMap(6).get(6);
			List tmp3 = (List) CoreData.getInstance().connManager.getConnectionMap(8).get(8);
			List tmp4 = (List) CoreData.getInstance().connManager.getConnectionMap(1).get(1);
			List tmp5 = (List) CoreData.getInstance().connManager.getConnectionMap(2).get(2);

			parent.fragment.slotCounts[4] = tmpList.size();
			parent.fragment.slotCounts[3] = tmp.size();
			parent.fragment.slotCounts[6] = tmp2.size();
			parent.fragment.slotCounts[8] = tmp3.size();
			parent.fragment.slotCounts[1] = tmp4.size();
			parent.fragment.slotCounts[2] = tmp5.size();

			tmpList.addAll(tmp);
			tmpList.addAll(tmp2);
			tmpList.addAll(tmp3);
			tmpList.addAll(tmp4);
			tmpList.addAll(tmp5);

		}
		else{
			List devices = CoreData.getInstance().idManager.getDevices();

			for (int i = 0; i < devices.size(); i++) {
				BaseDevice device = (BaseDevice) devices.get(i);
				CommConnection conn = device.getConnection();
				if (conn != null) {
					tmpList.add(conn);
				}
			}
		}

		Collections.sort(tmpList, new AddressComparator(this));

		// drop connections that share an address with the next one
		for (int i = 0; i + 1 < tmpList.size(); i++) {
			CommConnection connI = (CommConnection) tmpList.get(i);
			CommConnection connJ = (CommConnection) tmpList.get(i+1);
			if (connI.Addr().equals(connJ.Addr())) {
				// Removing index i shifts the next element down, so i-- checks the same position
				// again, keeping the last connection of each run. Example: addresses [A, A, A, B]
				// reduce to [A, B].
				tmpList.remove(i);
				i--;
			}
		}

		for (Iterator i = tmpList.iterator(); i.hasNext();) {
			CommConnection conn = (CommConnection) i.next();
			UniId id = CoreData.getInstance().idManager.getId(conn.Addr());
			if (id == null) {
				// unknown BLE devices get an id derived from their address
				if (conn instanceof LeConnection) {
					// The OR sets the top eight bits; for example, an address value of
					// 0x0000A1B2C3D4E5F6 becomes 0xFF00A1B2C3D4E5F6.
					id = new UniId(((CommAddr.BleAddr)conn.Addr().getAddr()).toLong() | 0xFF00000000000000L);
				}
				else if (conn instanceof UdpConnection) {
					id = ((UdpConnection) conn).getUniId();
				}
			}
			// For any other unknown connection type, id stays null and the item is still added.
			GroupCtrlItem item = new GroupCtrlItem(id);
			parent.fragment.selectedGroup.addItem(item);
		}
		
		boolean hasDifference = false;
		for (int i = 0; i < parent.fragment.slotCounts.length; i++) {
			if (parent.fragment.slotCounts[i] != oldCounts[i]) {
				hasDifference = true;
				break;
			}
		}

		// A count change alone marks the update. The missing-item check runs only when the counts
		// match, and its result then decides the flag.
		needsUiUpdate = hasDifference;

		if (!hasDifference) {
			List newItems = parent.fragment.selectedGroup.copyItems();

			boolean hasMissingItem = false;

			// Each old item is looked up by id among the new ones, and the first one not found
			// ends the scan. Items that are only added are caught by the size check below, not
			// here.
			for (Iterator i = oldItems.iterator(); i.hasNext();) {
				GroupCtrlItem item = (GroupCtrlItem) i.next();
				boolean found = false;
				for (Iterator j = newItems.iterator(); j.hasNext();) {
					if (((GroupCtrlItem) j.next()).getId().equals(item.getId())) {
						found = true;
						break;
					}
				}
				if (!found) {
					hasMissingItem = true;
					break;
				}
			}
			needsUiUpdate = hasMissingItem;
		}

		// Comparing against the rows currently shown also catches a list that has not yet caught
		// up with the group.
		if (parent.fragment.selectedItems.size() != parent.fragment.selectedGroup.size()) {
			needsUiUpdate = true;
		}
		if (needsUiUpdate) {
			parent.fragment.refreshList();
		}
	}

}
