package com.welledor.locman;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the interstitial ad when the user leaves; the activity closes once the ad has closed.
 */
class AdController {
	final Activity activity;
	boolean adClosed;
	private final InterstitialAd interstitial;

	AdController(Activity activity) {
		this.activity = activity;
		interstitial = new InterstitialAd(activity);
		interstitial.setAdListener(new AdClosedListener(this, true));
	}

	void showAd() {
		interstitial.show();
	}

	void continueAfterAd() {
		activity.finish();
	}
}
