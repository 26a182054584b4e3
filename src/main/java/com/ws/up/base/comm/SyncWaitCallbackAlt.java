/*
 * Request callback that stores the status in the holder, then wakes one thread waiting on the
 * holder's monitor and one waiting on the condition under the given lock; the value is written
 * before the monitor is entered.
 */
package com.ws.up.base.comm;

import com.ws.up.base.packet.OutPacket;
import com.ws.utils.Holder;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

class SyncWaitCallbackAlt extends CommConnection.RequestCallback
{
	final CommConnection connection;
	final Holder.Value<Integer> holder;
	final Lock lock;
	final Condition condition;

	SyncWaitCallbackAlt(CommConnection connection, Holder.Value<Integer> holder, Lock lock, Condition condition)
	{
		this.connection=connection;
		this.holder=holder;
		this.lock=lock;
		this.condition=condition;
	}

	@Override
	public void onSuccess(OutPacket packet, int status)
	{
		this.holder.value=status;
		synchronized(this.holder)
		{
			this.holder.notify();
		}

		this.lock.lock();
		this.condition.signal();
		this.lock.unlock();
	}
}
