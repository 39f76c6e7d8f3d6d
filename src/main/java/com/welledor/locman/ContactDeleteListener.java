/*
 * Delete button handler for the contact menu: reports action code 4 with the menu's contact to its
 * callback, then dismisses the menu.
 */
package com.welledor.locman;

import android.view.View;

class ContactDeleteListener implements View.OnClickListener {

	final ContactMenuDialog dialog;
	ContactDeleteListener(ContactMenuDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.menuCallback.onContact(4, dialog.contact);
		dialog.dismiss();
	}

}
