package com.ws.utils;

/** Tells one PoolListener that an item was added to the pool. */
class AcquireTask implements Runnable {
	final AcquireCallback callback;
	final BufferPool.PoolListener listener;

	AcquireTask(AcquireCallback callback, BufferPool.PoolListener listener) {
		this.callback = callback;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onAdded(callback.item);
	}
}
