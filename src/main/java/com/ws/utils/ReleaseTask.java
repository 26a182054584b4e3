package com.ws.utils;

/** Tells one PoolListener that an item left the pool. */
class ReleaseTask implements Runnable {
	final ReleaseCallback callback;
	final BufferPool.PoolListener listener;

	ReleaseTask(ReleaseCallback callback, BufferPool.PoolListener listener) {
		this.callback = callback;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onRemoved(callback.item);
	}
}
