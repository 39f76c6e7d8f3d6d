/*
 * Click handler that opens the config fragment's template list for category 1, the SMS templates.
 */
package com.welledor.locman;

import android.view.View;

class EditSmsTemplateListener implements View.OnClickListener {

	final ConfigFragment fragment;
	EditSmsTemplateListener(ConfigFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.openTemplateList(1);
	}

}
