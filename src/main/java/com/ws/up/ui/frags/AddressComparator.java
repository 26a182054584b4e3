/*
 * Orders connections by the string form of their address, so sorting puts connections with equal
 * addresses next to each other for the duplicate check.
 */
package com.ws.up.ui.frags;

import com.ws.up.base.comm.CommConnection;

import java.util.Comparator;

final class AddressComparator implements Comparator
{
	final RefreshTask outer;

	AddressComparator(RefreshTask r)
	{
		outer = r;
	}

	public int compareConnections(CommConnection c1, CommConnection c2)
	{
		return c1.Addr().toString().compareTo(c2.Addr().toString());
	}

	@Override
	public int compare(Object p1, Object p2)
	{
		return compareConnections((CommConnection) p1, (CommConnection) p2);
	}
}
