package com.ws.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners and hands each of them an event (a Callback2): dispatch/broadcast on the calling
 * thread, post on the default TaskPool.
 */
public class CallbackHolder {

	/**
	 * An event given to every listener. Implementations override one of the three methods:
	 * call(Object) is what the holder invokes, the others are reached from it.
	 */
	public interface Callback2<T> {
		default void call(Object listener) {
			onEvent(listener);
		}

		default void onEvent(Object listener) {
			notifyRemoved((T) listener);
		}

		default void notifyRemoved(T listener) {
		}
	}

	private final List<Object> listeners = new ArrayList<Object>();

	public boolean add(Object listener) {
		if (listener == null)
			return false;
		synchronized (listeners) {
			if (listeners.contains(listener))
				return false;
			return listeners.add(listener);
		}
	}

	public boolean addListener(Object listener) {
		return add(listener);
	}

	public boolean remove(Object listener) {
		synchronized (listeners) {
			return listeners.remove(listener);
		}
	}

	public void clear() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

	public int size() {
		synchronized (listeners) {
			return listeners.size();
		}
	}

	private Object[] snapshot() {
		synchronized (listeners) {
			return listeners.toArray();
		}
	}

	/** calls cb for every listener now, on this thread; one failing listener does not stop the rest. */
	public void dispatch(Callback2 cb) {
		if (cb == null)
			return;
		callEach(cb, snapshot());
	}

	private static void callEach(Callback2 cb, Object[] listeners) {
		for (Object l : listeners) {
			try {
				cb.call(l);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public void broadcast(Callback2 cb) {
		dispatch(cb);
	}

	/** as dispatch, later, on the default TaskPool. */
	public void post(final Callback2 cb) {
		if (cb == null)
			return;
		final Object[] ls = snapshot();
		if (ls.length == 0)
			return;
		TaskPool.DefTaskPool().PushTask(new Runnable() {
			@Override
			public void run() {
				callEach(cb, ls);
			}
		});
	}
}
