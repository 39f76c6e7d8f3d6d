/*
 * Uncaught-exception handler that records a crash flag in the "apprate_prefs" preferences and then
 * passes the exception on to the handler it was given.
 */
package com.welledor.locman;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private Thread.UncaughtExceptionHandler defaultHandler;
	SharedPreferences prefs;
	final AppRater rater;
	
	public CrashHandler(AppRater rater, Thread.UncaughtExceptionHandler currentHandler, Context context) {
		this.rater = rater;
		prefs = context.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
		defaultHandler = currentHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// commit writes synchronously, unlike apply, so the flag is on disk before the delegated
		// handler runs.
		prefs.edit().putBoolean("pref_app_has_crashed", true).commit();//mark for crashed
		defaultHandler.uncaughtException(thread, ex);
	}

}
