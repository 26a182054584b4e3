/*
 * Calls the connection manager's connect with 1 and then 2. onResume queues it once on each
 * resume.
 */
package com.ws.up.ui.frags;

import com.ws.up.frame.CoreData;

final class GroupConnectTask implements Runnable
{
	final BulbSelectFragment fragment;

	GroupConnectTask(BulbSelectFragment f)
	{
		this.fragment = f;
	}

	@Override
	public void run()
	{
		CoreData.getInstance().connManager.connect(1);
		CoreData.getInstance().connManager.connect(2);
	}
}
