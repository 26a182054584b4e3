/*
 * Pool listener that pumps a port: each item reported added runs drain, which ignores which
 * request was added.
 */
package com.ws.up.base.comm;

import com.ws.utils.BufferPool;

class AsyncPumpCallback extends BufferPool.PoolListener
{
	final AsyncIOPort port;
	
	AsyncPumpCallback(AsyncIOPort port)
	{
		this.port=port;
	}
	
	public void onPump(CommConnection.PendingRequest req)
	{
		this.port.drain();
	}
	
	@Override
	public void onAdded(Object param)
	{
		this.onPump((CommConnection.PendingRequest)param);
	}
}
