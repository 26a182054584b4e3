package com.ws.commons.crypto;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler of the SDK: results go back to the UI through it. */
public class WorkerUtil {
	private static Handler handler;

	public static synchronized void init() {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
	}

	public static Handler getHandler() {
		init();
		return handler;
	}

	/** runs r on the main thread: at once when called there, else queued. */
	public static boolean post(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
			return true;
		}
		return getHandler().post(r);
	}
}
