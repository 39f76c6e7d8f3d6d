/*
 * Click handler that opens the config fragment's template list for category 2, the email
 * templates.
 */
package com.welledor.locman;

import android.view.View;

class EditEmailTemplateListener implements View.OnClickListener {

	final ConfigFragment fragment;
	EditEmailTemplateListener(ConfigFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.openTemplateList(2);
	}

}
