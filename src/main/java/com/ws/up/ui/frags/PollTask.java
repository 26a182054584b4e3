/*
 * Each time the cyclic schedule runs it, this only queues a fresh RefreshTask on the default task
 * pool.
 */
package com.ws.up.ui.frags;

import com.ws.utils.TaskPool;

final class PollTask implements Runnable 
{
	final BulbSelectFragment fragment;

	PollTask(BulbSelectFragment f)
	{
		this.fragment = f;
	}

	@Override
	public void run()
	{
		TaskPool.DefTaskPool().PushTask(new RefreshTask(this));
	}
}
