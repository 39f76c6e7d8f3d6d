package com.welledor.locman;

import android.app.Activity;
import android.content.Context;

import com.welledor.locman.helpers.AppPrefs;
import com.welledor.locman.helpers.IdListener;
import com.welledor.locman.ui.CustomToastDialog;

import java.util.Date;

/**
 * Records the first start and, once AppPrefs.shouldShowRateDialog allows it, asks on each start
 * for a rating, unless the app has crashed before. Its Rate button opens the store page.
 */
public class AppRater implements IdListener {
	final Activity activity;

	AppRater(Activity activity) {
		this.activity = activity;
	}

	void appLaunched() {
		Thread.setDefaultUncaughtExceptionHandler(
				new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler(), activity));
		if (AppPrefs.getLongPref(activity, "rate_start_time", -1) == -1) {
			AppPrefs.putLongPref(activity, "rate_start_time", new Date().getTime());
		}
		boolean crashed = activity.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE)
				.getBoolean("pref_app_has_crashed", false);
		if (!crashed && AppPrefs.shouldShowRateDialog(activity)) {
			new CustomToastDialog(activity, activity.getString(R.string.activity_rate_text),
					activity.getString(R.string.fragment_about_rate), 8000, this).show();
		}
	}

	@Override
	public void onId(int id) {
		RateFragment.rateApp(activity);
	}
}
