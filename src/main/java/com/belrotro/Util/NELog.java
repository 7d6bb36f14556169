package com.belrotro.Util;

import android.util.Log;

/**
 * Log wrapper for the SDK; a line is written when its android.util.Log priority is at least
 * logLevel.
 */
public class NELog {
	public static int logLevel = Log.VERBOSE;

	public static void LogD(String tag, String msg) {
		// Priorities rise from VERBOSE to ASSERT, so logLevel ERROR hides LogD but keeps LogE.
		if (Log.DEBUG >= logLevel) {
			Log.d(tag, msg);
		}
	}

	public static void LogE(String tag, String msg, Throwable tr) {
		if (Log.ERROR >= logLevel) {
			Log.e(tag, msg, tr);
		}
	}
}
