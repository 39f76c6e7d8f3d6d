/*
 * Rate-prompt callback that ignores the id it receives and opens the rating flow for the config
 * fragment's activity.
 */
package com.welledor.locman;

import com.welledor.locman.helpers.IdListener;

class RateDialogCallback implements IdListener {

	final ConfigFragment fragment;
	RateDialogCallback(ConfigFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onId(int id) {
		RateFragment.rateApp(fragment.getActivity());
	}

}
