/*
 * Refresh hook passed to template list dialogs. When one of them closes, it repopulates only the
 * config fragment's spinner for the given category (1 SMS, 2 email, 3 share). Any other category
 * is logged but changes no spinner.
 */
package com.welledor.locman;

import com.welledor.locman.helpers.AppPrefs;
import com.welledor.locman.helpers.IndexListener;
import com.welledor.locman.util.AppLog;

class TemplateChangeListener implements IndexListener {
	final ConfigFragment fragment;
	TemplateChangeListener(ConfigFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onIndex(int category) {
		AppLog.logInfo("FragmentConfig", "notifyTemplateListChanged:" + category);
    	//1 = sms
    	//2 = email
    	//3 = share
    	if(category == 1)
    		AppPrefs.populateTemplateSpinner(fragment.context, fragment.smsSpinner, 1);
    	else if(category == 2)
    		AppPrefs.populateTemplateSpinner(fragment.context, fragment.emailSpinner, 2);
    	else if(category == 3)
    		AppPrefs.populateTemplateSpinner(fragment.context, fragment.shareSpinner, 3);
	
	}

}
