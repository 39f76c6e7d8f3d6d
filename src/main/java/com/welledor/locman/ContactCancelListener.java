/*
 * Cancel button handler that closes its ContactDialog without saving or calling the contact
 * callback.
 */
package com.welledor.locman;

import android.view.View;

class ContactCancelListener implements View.OnClickListener {

	final ContactDialog dialog;
	ContactCancelListener(ContactDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.closeDialog();
	}

}
