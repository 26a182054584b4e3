/*
 * Runnable, built through create, that calls restart on the given UDP manager each time it runs.
 */
package com.ws.up.base.comm;

final class UdpManagerTask implements Runnable
{
	private final UdpManager manager;
	
	private UdpManagerTask(UdpManager manager)
	{
		this.manager=manager;
	}
	
	public static Runnable create(UdpManager manager)
	{
		return(new UdpManagerTask(manager));
	}

	@Override
	public void run()
	{
		manager.restart();
	}
}
