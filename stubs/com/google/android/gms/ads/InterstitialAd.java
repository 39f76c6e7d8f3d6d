// Stand-in for the ad network's interstitial: there is no ad network here, so show() closes the
// ad at once and tells its listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		listener.onAdClosed();
	}
}
