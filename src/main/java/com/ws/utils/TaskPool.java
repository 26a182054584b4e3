package com.ws.utils;

import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Thread pools of the app: PushTask runs a task now or after a delay, PushCycTask repeats it.
 * Delays and repeats are timed by one Timer, which hands the task to the pool when it is due.
 */
public class TaskPool {

	private static final String TAG = TaskPool.class.getSimpleName();

	// set by LooperLoop, for code that wants a background Looper of its own; delays use the Timer,
	// whose clock is real time also where SystemClock is not (Robolectric)
	static Handler handler = null;
	static final Object handlerLock = new Object();
	static boolean handlerReady = false;

	// tasks handed to an executor and not yet finished
	static final Set trackedTasks = Collections.synchronizedSet(new HashSet());

	private static TaskPool defPool, seqPool, randPool;
	private static Timer timer;

	private final ExecutorService executor;
	private final Map<Runnable, TimerTask> delayed = new HashMap<Runnable, TimerTask>();
	private final Map<Runnable, TimerTask> cycles = new HashMap<Runnable, TimerTask>();

	TaskPool(ExecutorService executor) {
		this.executor = executor;
	}

	/** the shared pool, many workers. */
	public static synchronized TaskPool DefTaskPool() {
		if (defPool == null)
			defPool = new TaskPool(Executors.newCachedThreadPool(new NamedThreadFactory()));
		return defPool;
	}

	/** one worker: tasks run in the order they are pushed. */
	public static synchronized TaskPool DefSeqTaskPool() {
		if (seqPool == null)
			seqPool = new TaskPool(Executors.newSingleThreadExecutor(new NamedThreadFactory()));
		return seqPool;
	}

	/** a few workers, no order. */
	public static synchronized TaskPool DefRandTaskPool() {
		if (randPool == null)
			randPool = new TaskPool(Executors.newFixedThreadPool(4, new NamedThreadFactory()));
		return randPool;
	}

	private static synchronized Timer cycTimer() {
		if (timer == null)
			timer = new Timer("TaskPool Timer", true);
		return timer;
	}

	/** @return false when the task is null or the pool refuses it. */
	public boolean PushTask(Runnable task) {
		if (task == null)
			return false;
		Runnable r = new TrackedTaskRunnable(this, task);
		trackedTasks.add(r);
		try {
			executor.execute(r);
			return true;
		} catch (RejectedExecutionException e) {
			trackedTasks.remove(r);
			return false;
		}
	}

	/**
	 * runs the task after delay ms (a Timer measures it in real time, then the pool runs it); a
	 * second push of the same task replaces the first.
	 */
	public boolean PushTask(Runnable task, long delay) {
		if (task == null)
			return false;
		if (delay <= 0)
			return PushTask(task);
		TimerTask later = new DelayedPush(task);
		synchronized (delayed) {
			TimerTask old = delayed.put(task, later);
			if (old != null)
				old.cancel();
		}
		cycTimer().schedule(later, delay);
		return true;
	}

	/** removes a task pushed with a delay that has not started yet. */
	public boolean CancelTask(Runnable task) {
		TimerTask later;
		synchronized (delayed) {
			later = delayed.remove(task);
		}
		return later != null && later.cancel();
	}

	/**
	 * runs the task every period ms, the first time after delay ms.
	 * @return false when the task is already repeating.
	 */
	public boolean PushCycTask(Runnable task, long period, long delay) {
		if (task == null || period <= 0)
			return false;
		TimerTask tt = new PushTimerTask(this, task);
		synchronized (cycles) {
			if (cycles.containsKey(task))
				return false;
			cycles.put(task, tt);
		}
		cycTimer().scheduleAtFixedRate(tt, Math.max(0, delay), period);
		return true;
	}

	public boolean CancelCycTask(Runnable task) {
		TimerTask tt;
		synchronized (cycles) {
			tt = cycles.remove(task);
		}
		if (tt == null)
			return false;
		tt.cancel();
		return true;
	}

	/** forgets the delayed entry, then hands the task to the pool (PushTimerTask). */
	private final class DelayedPush extends TimerTask {
		final PushTimerTask push;
		final Runnable task;

		DelayedPush(Runnable task) {
			this.task = task;
			this.push = new PushTimerTask(TaskPool.this, task);
		}

		@Override
		public void run() {
			synchronized (delayed) {
				if (delayed.get(task) == this)
					delayed.remove(task);
			}
			push.run();
		}
	}
}
