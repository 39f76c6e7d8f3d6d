/*
 * Writes an info-level message under the given tag to the Android log.
 */
package com.welledor.locman.util;

import android.util.Log;

public class AppLog {
	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}
}
