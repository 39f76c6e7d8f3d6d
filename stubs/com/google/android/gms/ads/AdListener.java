// Stand-in for the ad network's listener: there is no ad network here. onAdClosed() is called when
// the ad has closed.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
