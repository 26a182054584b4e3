/*
 * Disconnects the group's items; saveSelection queues it with the lights just dropped from the
 * default group.
 */
package com.ws.up.ui.frags;

import com.ws.up.frame.group.Group;

final class GroupSaveTask implements Runnable 
{

	final BulbSelectFragment fragment;

	final Group group;

	GroupSaveTask(BulbSelectFragment f, Group g)
	{
		this.fragment = f;
		this.group = g;
	}

	@Override
	public void run()
	{
		group.disconnectAll();
	}

}
