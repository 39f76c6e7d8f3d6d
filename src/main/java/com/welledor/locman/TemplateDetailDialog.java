/*
 * Editor dialog for one template's title and body, used both to add (action 10) and to edit
 * (action 11) a row. Tag buttons insert placeholders such as #lat and #glink into the body at the
 * cursor. OK builds a fresh Template from the two fields and reports result 20 with the stored
 * action and row. Cancel reports 21 with a null template. Both then dismiss, and the caller's
 * TemplateListener applies the change.
 */
package com.welledor.locman;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.welledor.locman.helpers.TemplateListener;
import com.welledor.locman.model.Template;
import com.welledor.locman.util.AppLog;

public class TemplateDetailDialog extends Dialog implements View.OnClickListener {

	private EditText nameField, valueField;
	private Template template;
	private TemplateListener callback;
	private int category, action, row;
	
	public TemplateDetailDialog(Context context, int templateCategory, int action, int position, Template template, TemplateListener callback) {
		super(context);
		this.category = templateCategory;
		this.action = action; //used by callback
		this.template = template;
		this.row = position; //used by callback
		this.callback = callback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	AppLog.logInfo("TemplateDialog", "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_template_detail);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
        nameField = findViewById(R.id.txtTemplateName);
        valueField = findViewById(R.id.txtTemplateValue);
        // A template without a title is shown as blank, even if it has a body.
        if(template != null && template.getTitle() != null) {
        	nameField.setText(template.getTitle());
        	valueField.setText(template.getBody());
        } else {
        	nameField.setText("");
        	valueField.setText("");
        }

        findViewById(R.id.cmdAddLat).setOnClickListener(this);
		findViewById(R.id.cmdAddLong).setOnClickListener(this);
		findViewById(R.id.cmdAddAddr).setOnClickListener(this);
		findViewById(R.id.cmdAddAcc).setOnClickListener(this);
		findViewById(R.id.cmdAddGoogleLink).setOnClickListener(this);
        findViewById(R.id.cmdOk).setOnClickListener(this);
        findViewById(R.id.cmdCancel).setOnClickListener(this);
        setOnDismissListener(new TemplateDetailDismissListener(this));
        
	}
	
	private void insertTemplateTag(String tag) {
		// getSelectionEnd gives the caret, or the end of a selection; selected text is kept, not
		// replaced.
		int cursorPos = valueField.getSelectionEnd();
	    String currentText = valueField.getText().toString();
	    String newText = currentText + tag;
	    // Example: "ab" with the caret at 1 and tag "#lat" becomes "a#latb" with the caret at 5;
	    // with the caret at 0 or at the end, the tag is appended and the caret keeps its old
	    // position.
	    int newPosition = cursorPos;

	    //insert at the cursor when it is inside the text, otherwise append
	    if (cursorPos > 0 && cursorPos < currentText.length()) {
	        String firstPart = currentText.substring(0, cursorPos);
	        String secondPart = currentText.substring(cursorPos, currentText.length());
	        newText = firstPart + tag + secondPart;
	        newPosition = cursorPos + tag.length();
	    }
	    valueField.setText(newText);
	    valueField.setSelection(newPosition);
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.cmdAddLat) {
			insertTemplateTag("#lat");
			
		} else if (v.getId() == R.id.cmdAddLong) {
			insertTemplateTag("#long");
			
		} else if (v.getId() == R.id.cmdAddAcc) {
			insertTemplateTag("#acc");
			
		} else if (v.getId() == R.id.cmdAddAddr) {
			insertTemplateTag("#addr");
					
		} else if (v.getId() == R.id.cmdAddGoogleLink) {
			insertTemplateTag("#glink");
		
		} else if (v.getId() == R.id.cmdOk) {
			// A new Template is built from the two fields, so the template passed into the
			// constructor is never modified here.
			Template newItem = new Template();
			newItem.setTitle(nameField.getText().toString());
			newItem.setBody(valueField.getText().toString());
			callback.onTemplate(20, action, row, newItem);
			dismiss();
		
		} else if (v.getId() == R.id.cmdCancel) {
			// Cancel passes null as the template; TemplateDetailCallback does not use it for
			// result 21.
			callback.onTemplate(21, action, row, null);
			dismiss();
		}
	}
	
}
