/*
 * Writes debug logs only when the manager exists and its logger flag is on; before init nothing is
 * logged.
 */
package com.calvirio.sdk.utils;

import android.util.Log;

import com.calvirio.sdk.api.YkanSDKManager;

/**
 * SDK log, on only when YkanSDKManager.setLogger(true).
 */
public class Logger {

	public static void d(String tag, String msg) {
		YkanSDKManager manager = YkanSDKManager.getInstance();
		if (manager != null && manager.isLogger()) {
			// String.valueOf turns a null message into "null".
			Log.d(tag, String.valueOf(msg));
		}
	}
}
