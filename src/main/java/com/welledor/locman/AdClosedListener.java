/*
 * Ad listener that records on its controller that the ad was closed and, when built with notify
 * set, calls the controller's continueAfterAd.
 */
package com.welledor.locman;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
	
	final AdController owner;
	final boolean notify;
	
	AdClosedListener(AdController controller, boolean notify){
		super();
		this.owner = controller;
		this.notify = notify;
	}
	@Override
	public void onAdClosed() {
		owner.adClosed = true;
		if(notify)
			owner.continueAfterAd();
	}

}
