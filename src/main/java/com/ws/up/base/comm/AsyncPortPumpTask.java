/*
 * Runnable that drains the given port, letting complete schedule the next request on a task pool.
 */
package com.ws.up.base.comm;

final class AsyncPortPumpTask implements Runnable
{
	private final AsyncIOPort port;
	
	private AsyncPortPumpTask(AsyncIOPort port)
	{
		this.port=port;
	}
	
	public static Runnable create(AsyncIOPort port)
	{
		return(new AsyncPortPumpTask(port));
	}

	@Override
	public void run()
	{
		this.port.drain();
	}
}
