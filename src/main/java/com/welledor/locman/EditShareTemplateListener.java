/*
 * Click handler that opens the config fragment's template list for category 3, the share
 * templates.
 */
package com.welledor.locman;

import android.view.View;

class EditShareTemplateListener implements View.OnClickListener {

	final ConfigFragment fragment;
	EditShareTemplateListener(ConfigFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.openTemplateList(3);
	}

}
