package com.ws.utils;

import java.util.LinkedList;

/**
 * A Buffer Pool manages frequently-used objects.
 */
public class BufferPool {

	public static final String TAG = BufferPool.class.getSimpleName();

	public static class PoolListener {
		public void onRemoved(Object object) {
		}

		public void onAdded(Object object) {
		}
	}

	private int maxSize = 32;

	// only keep Buffers!
	private LinkedList items = new LinkedList();

	private Object lock = new Object();

	public final CallbackHolder dispatcher = new CallbackHolder();

	/**
	 * Use default max-size 32.
	 */
	public BufferPool() {
		this(32);
	}

	public BufferPool(int max) {
		super();

		// A pool must hold at least one item.
		if (max < 1) {
			throw new IllegalStateException("BufferPool must init with maxSize >= 1!");
		}
		maxSize = max;
	}

	/**
	 * get a buffer of the pool.
	 * 
	 * @return null for no buffer available.
	 */
	public Object acquire() {
		synchronized (lock) {
			// Oldest item first. Returns null when empty.
			return items.isEmpty() ? null : items.poll();
		}
	}

	/**
	 * store a buffer to the pool.
	 */
	public boolean recycle(Object buffer) {
		synchronized (lock) {
			// Evicts the oldest items until there is room, posting a removal event for each. The
			// same object may be stored more than once.
			while (items.size() >= maxSize) {
				Object item = items.poll();
				dispatcher.post(new ReleaseCallback(this, item));
			}
			if (items.size() < maxSize && items.add(buffer)) {
				// One added event is posted per successful recycle.
				dispatcher.post(new AcquireCallback(this, buffer));
				return true;
			} else
				return false;
		}
	}

	/**
	 * remove the buffer.
	 * 
	 * @return false for buffer not exist.
	 */
	public boolean remove(Object buffer) {
		synchronized (lock) {
			return items.remove(buffer);
		}
	}
}
