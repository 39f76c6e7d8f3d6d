/*
 * Share button handler for the contact menu: reports action code 3 with the menu's contact to its
 * callback, then dismisses the menu.
 */
package com.welledor.locman;

import android.view.View;

class ContactShareListener implements View.OnClickListener {

	final ContactMenuDialog dialog;
	ContactShareListener(ContactMenuDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.menuCallback.onContact(3, dialog.contact);
		dialog.dismiss();
	}

}
