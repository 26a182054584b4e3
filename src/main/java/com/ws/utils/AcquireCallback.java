/*
 * Carries an item added to a BufferPool; each listener event is cast to PoolListener and queued on
 * the default TaskPool as an AcquireTask.
 */
package com.ws.utils;

class AcquireCallback implements CallbackHolder.Callback2 {

	final BufferPool pool;

	final Object item;

	AcquireCallback(BufferPool pool, Object item) {
		this.pool = pool;
		this.item = item;
	}

	public void dispatch(BufferPool.PoolListener listener) {
		TaskPool.DefTaskPool().PushTask(new AcquireTask(this, listener));
	}

	@Override
	public void onEvent(Object ev) {
		dispatch((BufferPool.PoolListener) ev);
	}
}
