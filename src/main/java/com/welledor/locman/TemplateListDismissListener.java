/*
 * When the template list is dismissed, writes its current templates for the category back through
 * AppPrefs. Then, if a listener is set, it notifies the IndexListener so views can reload that
 * category.
 */
package com.welledor.locman;

import android.content.DialogInterface;

import com.welledor.locman.helpers.AppPrefs;

class TemplateListDismissListener implements DialogInterface.OnDismissListener {

	final TemplateListDialog dialog;
	TemplateListDismissListener(TemplateListDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		//save if something has changed
		AppPrefs.saveTemplates(this.dialog.getContext(), this.dialog.category, this.dialog.templates);
		if(this.dialog.listener != null)
			this.dialog.listener.onIndex(this.dialog.category);
	}

}
