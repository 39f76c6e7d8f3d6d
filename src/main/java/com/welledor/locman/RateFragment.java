package com.welledor.locman;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welledor.locman.helpers.AppPrefs;

/**
 * About section with a button that opens the app's store page.
 */
public class RateFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);
		rootView.findViewById(R.id.cmdRate).setOnClickListener(new RateClickListener(this));
		return rootView;
	}

	/**
	 * Opens the store page and records that the user went to rate, which AppPrefs.canEditTemplates
	 * reads.
	 */
	public static void rateApp(Activity activity) {
		AppPrefs.putIntPref(activity, "rate_app_clicked", 1);
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
