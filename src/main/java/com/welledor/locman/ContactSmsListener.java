/*
 * SMS button handler for the contact menu: reports action code 1 with the menu's contact to its
 * callback, then dismisses the menu.
 */
package com.welledor.locman;

import android.view.View;

class ContactSmsListener implements View.OnClickListener {

	final ContactMenuDialog dialog;
	ContactSmsListener(ContactMenuDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.menuCallback.onContact(1, dialog.contact);
		dialog.dismiss();
	}

}
