package com.ws.utils;

import android.util.Log;

/** Debug log of the lighting part. */
public class Logger2 {
	public static boolean enabled = true;

	public static void log(String tag, String msg) {
		if (enabled)
			Log.d(tag, String.valueOf(msg));
	}
}
