/*
 * Applies the result of a template detail dialog to its parent list dialog's in-memory templates.
 * Result 20 (OK) appends for action 10 or replaces the row for action 11, then refreshes the
 * adapter; result 21 (cancel) changes nothing. Nothing is persisted here; the list's dismiss
 * listener saves.
 */
package com.welledor.locman;

import com.welledor.locman.helpers.TemplateListener;
import com.welledor.locman.model.Template;
import com.welledor.locman.util.AppLog;

class TemplateDetailCallback implements TemplateListener {
	final TemplateListDialog dialog;
	
	TemplateDetailCallback(TemplateListDialog parent){
		this.dialog = parent;
	}

	@Override
	public void onTemplate(int result, int templateAction, int row, Template template) {
	
		if(result == 20) {
			AppLog.logInfo("TemplateListDialog", "User pressed OK, action:" + templateAction + ", selRow:" + row);	
			//add the new item to templates collection
			if(templateAction == 10) {
				this.dialog.templates.add(template);
				
			} else if(templateAction == 11) {
		        // An out-of-range row is skipped, for example row 5 in a list of 5 items.
		        if(row > -1 && row < this.dialog.templates.size()) {
					this.dialog.templates.remove(row);
					this.dialog.templates.add(row, template);
				}
			}
			
			this.dialog.adapter.notifyDataSetChanged();//update list
	        
		} else if(result == 21) {
			AppLog.logInfo("TemplateListDialog", "User press cancel on detail page");
			//do nothing
		}
	}
	
}
