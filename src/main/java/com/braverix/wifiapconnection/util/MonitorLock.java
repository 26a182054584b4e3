package com.braverix.wifiapconnection.util;

import android.util.Log;

/**
 * One-shot signal: the flag keeps a doNotify made before doWait, and each doWait consumes one
 * signal.
 */
public class MonitorLock {
	protected Object mMonitorVar;
	protected boolean mIsSignal = false;
	
	// Constructor
	public MonitorLock() {
		mMonitorVar = new Object();
		mIsSignal = false;
	}// end MonitorLock

	public void doWait() {
		// get lock
		synchronized(mMonitorVar) {
			// mIsSignal is the variable
			while( ! mIsSignal ) {
				// The loop re-checks the flag after spurious wakeups; an interrupt is logged and
				// waiting resumes.
				try {
					Log.i("MonitorLock","MonitorLock enter wait");
					mMonitorVar.wait();
					Log.i("MonitorLock","====>>MonitorLock exit wait");
				}
				catch(InterruptedException e) {
					Log.i("MonitorLock","MonitorLock catch InterruptedException.");
				}// end try
			}// end while
			// set variable
			mIsSignal = false;
		}// end synchronized
	}// end doWait

	/**
	 * Several notifies before a wait collapse into a single signal.
	 */
	public void doNotify() {
		// get lock
		synchronized(mMonitorVar) {
			// set variable
			mIsSignal = true;
			Log.i("MonitorLock","MonitorLock enter notify");
			// notify
			mMonitorVar.notify();
			Log.i("MonitorLock","====>>MonitorLock exit notify");
		}// end synchronized
	}// end doNotify
	
}// end MonitorLock
