/*
 * Two-button menu for one template row that reports code 11 for edit or 12 for delete, with the
 * row position, to its RangeListener. The dialog dismisses after any click it receives, even one
 * from a view that matches neither button.
 */
package com.welledor.locman;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.welledor.locman.helpers.RangeListener;
import com.welledor.locman.util.AppLog;

public class TemplateListMenuDialog extends Dialog implements View.OnClickListener {

	private int row;
	private RangeListener callback;
	
	public TemplateListMenuDialog(Context context, int position, RangeListener callback) {
		super(context);
		this.row = position;
		this.callback = callback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	AppLog.logInfo("TemplateListMenuDialog", "onCreate");
        // The Android framework requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_template_list_menu);
        
        Button cmdEdit = findViewById(R.id.cmdMenuEdit);
		Button cmdDelete = findViewById(R.id.cmdMenuDelete); 

        cmdEdit.setOnClickListener(this);
        cmdDelete.setOnClickListener(this);
        
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.cmdMenuEdit) {
			this.callback.onRange(11, row);
			
		} else if (v.getId() == R.id.cmdMenuDelete) {
			this.callback.onRange(12, row);
		}
		
		dismiss();
	}

}
