/*
 * Click handler that starts the app rating flow through RateFragment.rateApp, using the fragment's
 * current activity.
 */
package com.welledor.locman;

import android.view.View;

class RateClickListener implements View.OnClickListener {

	final RateFragment fragment;
	RateClickListener(RateFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		RateFragment.rateApp(fragment.getActivity());
	}

}
