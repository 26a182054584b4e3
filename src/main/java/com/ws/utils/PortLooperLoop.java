/*
 * Creates TaskPoolPort's TaskLoop, marks it ready and wakes threads waiting on taskLoopLock, then
 * runs the loop forever, reporting any throwable and entering it again.
 */
package com.ws.utils;

import com.ws.up.frame.CoreData;

//*********************************** LOOPER LOOP *************************************//
//run with a BACKGROUND THREAD.

final class PortLooperLoop implements Runnable {

	@Override
	public void run() {
		TaskPoolPort.taskLoop = new TaskPoolPort.TaskLoop();
		synchronized (TaskPoolPort.taskLoopLock) {
			TaskPoolPort.taskLoopReady = true;
			TaskPoolPort.taskLoopLock.notifyAll();
		}

		while (true) {
			try {
				TaskPoolPort.taskLoop.loop();
			} catch (Throwable e) {
				CoreData.reportThrowable(e);
			}
		}
	}

}
