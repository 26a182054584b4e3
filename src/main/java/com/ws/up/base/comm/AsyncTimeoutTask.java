/*
 * Timeout action for one queued request. Under the request's lock it marks the request finished
 * and takes it out of the pool, or releases the port if drain already took it. It then makes an
 * untimed handler call with the packet and reports code 1 through onFailure when sending or
 * onSuccess when receiving.
 */
package com.ws.up.base.comm;

import com.ws.up.base.packet.OutPacket;

class AsyncTimeoutTask implements Runnable
{
	final AsyncIOPort port;
	final CommConnection.PendingRequest request;
	final OutPacket packet;
	final CommConnection.RequestCallback callback;
	
	AsyncTimeoutTask(AsyncIOPort port, CommConnection.PendingRequest request, OutPacket packet, CommConnection.RequestCallback callback)
	{
		this.port=port;
		this.request=request;
		this.packet=packet;
		this.callback=callback;
	}
	
	@Override
	public void run()
	{
		synchronized (request)
		{
			if (request.status==0) request.status=1;
			if (!port.pool.remove(request)) port.reset();
			
			if (port.isSend) port.handler.trySend(port.connection, packet);
			else port.handler.tryRecv(port.connection, packet);
			
			if (this.callback!=null)
			{
				if (port.isSend) callback.onFailure(packet, 1);
				else callback.onSuccess(packet, 1);
			}
		}
	}
}
