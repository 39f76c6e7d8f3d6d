/*
 * Dialog that lists the stored templates of one category and lets the user add, edit or delete
 * them. onCreate loads the list from AppPrefs and binds it to an ArrayAdapter.
 * TemplateListCallback and TemplateDetailCallback change that same list in place and notify the
 * adapter. Nothing is saved while the dialog is open; TemplateListDismissListener writes the list
 * back and calls the IndexListener when it closes.
 */
package com.welledor.locman;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welledor.locman.helpers.AppPrefs;
import com.welledor.locman.helpers.IndexListener;
import com.welledor.locman.helpers.RangeListener;
import com.welledor.locman.helpers.TemplateListener;
import com.welledor.locman.util.AppLog;

import java.util.List;

public class TemplateListDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView myListView;
	/**
	 * Raw list shared with the callbacks; it is the adapter's backing list, so each change must be
	 * followed by adapter.notifyDataSetChanged.
	 */
	List templates;
	ArrayAdapter adapter;
	/**
	 * Both callbacks are created along with this dialog but read templates and adapter, which
	 * exist only after onCreate.
	 */
	private RangeListener templateCallback = new TemplateListCallback(this);
	TemplateListener detailCallback = new TemplateDetailCallback(this);
	int category;
	IndexListener listener;
	
	public TemplateListDialog(Context context, int category, IndexListener callback) {
		super(context);
		this.category = category;
		//category 1 = sms
		//category 2 = email
		//category 3 = share
		this.listener = callback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	AppLog.logInfo("TemplateListDialog", "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_template_list);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        findViewById(R.id.cmdAdd).setOnClickListener(this);
        
        //set templates
        myListView = findViewById(R.id.listViewTemplate);
        templates = AppPrefs.loadTemplates(getContext(), category);
        adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, templates);
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(this);
        setOnDismissListener(new TemplateListDismissListener(this));
        
	}
	
	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.cmdAdd) {
			AppLog.logInfo("TemplateListDialog", "onClick:Add");
			//open TemplateDetail dialog to add new template
			//detailCallback handles what to do when OK button is pressed
			TemplateDetailDialog detailDialog = new TemplateDetailDialog(this.getContext(), category, 10, -1, null, detailCallback);
			detailDialog.show();
		}	
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		//open small menu dialog to handle selection
		//templateCallback handles what to do with the selected row
		TemplateListMenuDialog menuDialog = new TemplateListMenuDialog(this.getContext(), position, templateCallback);
		menuDialog.show();
	}

}
