/*
 * Prepares a looper on this thread, publishes its Handler in TaskPool and wakes threads waiting on
 * handlerLock, then loops forever, reporting anything Looper.loop throws and re-entering it.
 */
package com.ws.utils;

import android.os.Handler;
import android.os.Looper;

import com.ws.up.frame.CoreData;

//*********************************** LOOPER LOOP *************************************//
// run with a BACKGROUND THREAD.

final class LooperLoop implements Runnable {

	@Override
	public void run() {
		Looper.prepare();
		TaskPool.handler = new Handler();
		synchronized (TaskPool.handlerLock) {
			TaskPool.handlerReady = true;
			TaskPool.handlerLock.notifyAll();
		}

		while (true) {
			try {
				Looper.loop();
			} catch (Throwable e) {
				CoreData.reportThrowable(e);
			}
		}
	}

}
