/*
 * Carries an item evicted from a full BufferPool; each listener event is cast to PoolListener and
 * queued on the default TaskPool as a ReleaseTask.
 */
package com.ws.utils;

class ReleaseCallback implements CallbackHolder.Callback2 {

	final BufferPool pool;

	final Object item;

	ReleaseCallback(BufferPool pool, Object item) {
		this.pool = pool;
		this.item = item;
	}

	public void dispatch(BufferPool.PoolListener listener) {
		TaskPool.DefTaskPool().PushTask(new ReleaseTask(this, listener));
	}

	@Override
	public void onEvent(Object ev) {
		dispatch((BufferPool.PoolListener) ev);
	}
}
