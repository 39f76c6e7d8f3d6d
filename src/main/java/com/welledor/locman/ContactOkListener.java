/*
 * OK button handler that delegates to ContactDialog.save, which validates the input and decides
 * whether to dismiss.
 */
package com.welledor.locman;

import android.view.View;

class ContactOkListener implements View.OnClickListener {

	final ContactDialog dialog;
	ContactOkListener(ContactDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.save();
	}

}
