/*
 * Dismiss listener for the template detail dialog that only writes a log line; results reach the
 * list through the OK and Cancel callbacks instead.
 */
package com.welledor.locman;

import android.content.DialogInterface;

import com.welledor.locman.util.AppLog;

class TemplateDetailDismissListener implements DialogInterface.OnDismissListener {

	final TemplateDetailDialog dialog;
	
	TemplateDetailDismissListener(TemplateDetailDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		AppLog.logInfo("TemplateDialog", "onDismiss, just close detail dialog");
	}

}
