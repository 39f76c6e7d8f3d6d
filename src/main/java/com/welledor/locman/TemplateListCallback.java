/*
 * Handles row actions chosen in the template list menu. Code 11 opens a detail dialog in edit mode
 * (action 11) for that row, wired to the list's detailCallback. Code 12 removes the row and
 * refreshes the adapter, but only when the index is in range.
 */
package com.welledor.locman;

import com.welledor.locman.helpers.RangeListener;
import com.welledor.locman.model.Template;
import com.welledor.locman.util.AppLog;

class TemplateListCallback implements RangeListener {
	final TemplateListDialog dialog;
	
	TemplateListCallback(TemplateListDialog parent){
		this.dialog = parent;
	}

	@Override
	public void onRange(int code, int index) {
		
		if(code == 11) {
			//user selected edit
			Template template = (Template)this.dialog.templates.get(index);
			AppLog.logInfo("TemplateListDialog", "selected template:" + template);
			
			TemplateDetailDialog detailDialog = new TemplateDetailDialog(this.dialog.getContext(), this.dialog.category, 11, index, template, this.dialog.detailCallback);
			detailDialog.show();
			
		} else if(code == 12) {
			//user selected delete
			if(index > -1 && index < this.dialog.templates.size()) {
				this.dialog.templates.remove(index);
				this.dialog.adapter.notifyDataSetChanged();
			}
		}
		
	}

}
