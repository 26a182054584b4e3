/*
 * Runs on the UI thread to swap in the list refreshList built and notify the adapter. It does
 * nothing before the list view exists.
 */
package com.ws.up.ui.frags;

import java.util.List;

final class ListUpdateTask implements Runnable
{
	final BulbSelectFragment fragment;
	final List list;

	ListUpdateTask(BulbSelectFragment f, List list)
	{
		this.fragment = f;
		this.list = list;
	}

	@Override
	public void run()
	{
		if(fragment.selectedItems == null || fragment.bulbList == null)
			return;
		fragment.selectedItems = list;
		fragment.adapter.notifyDataSetChanged();
	}
}
