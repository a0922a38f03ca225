package com.fyber.utils;

import android.util.Log;

/**
 * Stand-in for the mediation SDK's logger: writes to android.util.Log.
 */
public class FyberLogger {
	/**
	 * Always logs here; the real FyberLogger logs only once enabled.
	 */
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
