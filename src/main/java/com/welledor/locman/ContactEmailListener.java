/*
 * Email button handler for the contact menu: reports action code 2 with the menu's contact to its
 * callback, then dismisses the menu.
 */
package com.welledor.locman;

import android.view.View;

class ContactEmailListener implements View.OnClickListener {

	final ContactMenuDialog dialog;
	ContactEmailListener(ContactMenuDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.menuCallback.onContact(2, dialog.contact);
		dialog.dismiss();
	}

}
