/*
 * Starts a connection-manager scan with argument 6000 each time onResume's cyclic schedule runs
 * it.
 */
package com.ws.up.ui.frags;

import com.ws.up.frame.CoreData;

final class ScanTask implements Runnable 
{
	final BulbSelectFragment fragment;

	ScanTask(BulbSelectFragment f)
	{
		this.fragment = f;
	}

	@Override
	public void run()
	{
		CoreData.getInstance().connManager.scan(6000);
	}
}
