/*
 * Configuration screen that lets the user pick one stored template body for each of three message
 * categories (1 SMS, 2 email, 3 share) plus a share type, and stores them through AppPrefs.
 * Selections are loaded from preferences in onResume and written back in onPause, so the spinners
 * and the preference keys must stay in step. The view fields set in onCreateView must exist before
 * either of those runs. Each edit button opens a template list dialog for its category, or a rate
 * prompt when AppPrefs.canEditTemplates refuses editing. The shared TemplateChangeListener
 * repopulates the matching spinner when that list dialog closes.
 */
package com.welledor.locman;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.welledor.locman.helpers.AppPrefs;
import com.welledor.locman.helpers.IdListener;
import com.welledor.locman.helpers.IndexListener;
import com.welledor.locman.model.Template;
import com.welledor.locman.ui.CustomToastDialog;
import com.welledor.locman.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ConfigFragment extends Fragment {
	
    Spinner smsSpinner;
    Spinner shareSpinner;
    Spinner emailSpinner;
    private Spinner mimeSpinner;
	Context context;
    /**
     * Shared by every template list dialog this fragment opens; it reads context and the three
     * template spinners, so those must be assigned before such a dialog is dismissed.
     */
    private IndexListener listener = new TemplateChangeListener(this);
    
    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ConfigFragment newInstance(int sectionNumber) {
    	ConfigFragment fragment = new ConfigFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ConfigFragment() {

    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_config, container, false);
    	// The base context is kept for the AppPrefs calls in refreshSelections and for
    	// TemplateChangeListener; it is assigned only here, so those callers depend on the view
    	// having been created first.
    	context = this.getActivity().getBaseContext();
    	smsSpinner = rootView.findViewById(R.id.spTemplateSMS);
    	emailSpinner = rootView.findViewById(R.id.spTemplateEmail);
    	shareSpinner = rootView.findViewById(R.id.spTemplateShare);
    	mimeSpinner = rootView.findViewById(R.id.spShareMimeType);
    	
    	// The mime spinner is filled here so that refreshSelections can later apply the stored
    	// index to it.
    	populateShareTypes(context, mimeSpinner);
    	
    	//set button handles
    	Button cmdEditSms = rootView.findViewById(R.id.cmdEditSmsTemplate);
    	Button cmdEditEmail = rootView.findViewById(R.id.cmdEditEmailTemplate);
    	Button cmdEditShare = rootView.findViewById(R.id.cmdEditShareTemplate);
    	
    	cmdEditSms.setOnClickListener(new EditSmsTemplateListener(this));
    	cmdEditEmail.setOnClickListener(new EditEmailTemplateListener(this));
    	cmdEditShare.setOnClickListener(new EditShareTemplateListener(this));
    	
    	return rootView;
        
    }
	
	final void openTemplateList(int templateCategory) {
		Context context = this.getActivity();
		// canEditTemplates decides between the template editor and a prompt to rate the app.
		if(AppPrefs.canEditTemplates(context)) {
			//open templates dialog
			//the index listener will be used to refresh the list of templates
			TemplateListDialog dialog =  new TemplateListDialog(getActivity(), templateCategory, this.listener);
	    	dialog.show();
			
		} else {
			//show toast asking user to rate app
			//the id listener will be used to handle rate selection
			IdListener rate = new RateDialogCallback(this);
			CustomToastDialog dialog = new CustomToastDialog(getActivity(), 
					getResources().getString(R.string.activity_rate_text), 
					getResources().getString(R.string.fragment_about_rate), 
					8000, rate);
			
			dialog.show();
		}
	}

    @Override
	public void onResume() {
		super.onResume();
		// Reloads the spinners on every resume, which also picks up template edits saved while the
		// fragment was away.
		refreshSelections();
	}
    
    public void refreshSelections() {
    	//init configuration
    	AppLog.logInfo("FragmentConfig", "doResume, fragmentConfig");
		// Spinners are repopulated before selecting, so selectTemplate searches the current
		// template lists.
		AppPrefs.populateTemplateSpinner(this.context, this.smsSpinner, 1);
		AppPrefs.populateTemplateSpinner(this.context, this.emailSpinner, 2);
		AppPrefs.populateTemplateSpinner(this.context, this.shareSpinner, 3);
		
		String smsTemplate = AppPrefs.getStringPref(this.context, "template_current_sms", "");
		String emailTemplate = AppPrefs.getStringPref(this.context, "template_current_email", "");
		String shareTemplate = AppPrefs.getStringPref(this.context, "template_current_share", "");
		// The stored index falls back to MessageDefaults.SHARE_MIMETYPE_DEFAULT and is applied as
		// a spinner position, so it has to fall within the three entries added by
		// populateShareTypes.
		int mimeType = AppPrefs.getIntPref(this.context, "share_mimetype", MessageDefaults.SHARE_MIMETYPE_DEFAULT);
		
		//set previously selected templates
		selectTemplate(smsSpinner, smsTemplate);
		selectTemplate(emailSpinner, emailTemplate);
		selectTemplate(shareSpinner, shareTemplate);
		mimeSpinner.setSelection(mimeType);
		
    }

	@Override
	public void onPause() {
		super.onPause();
		//save changes
		saveSelections();
		
	}
	
	public void saveSelections() {
		AppLog.logInfo("FragmentConfig", "doPause, fragmentConfig");
		Template currentSms, currentEmail, currentShare;
		int selectedMimeIndex;
    	
		// Selected items are cast to Template, so the template spinner adapters must hold Template
		// objects; an empty spinner gives null, and an empty body is stored in that case.
		currentSms = (Template)this.smsSpinner.getSelectedItem();
		currentEmail = (Template)this.emailSpinner.getSelectedItem();
		currentShare = (Template)this.shareSpinner.getSelectedItem();
		// Saved as a position rather than a label, so it depends on the order of entries in
		// populateShareTypes.
		selectedMimeIndex = this.mimeSpinner.getSelectedItemPosition();
		
		AppPrefs.putIntPref(this.getActivity().getBaseContext(), "share_mimetype", selectedMimeIndex);
		AppPrefs.putStringPref(this.getActivity().getBaseContext(), "template_current_sms", currentSms != null ? currentSms.getBody() : "");
		AppPrefs.putStringPref(this.getActivity().getBaseContext(), "template_current_email", currentEmail != null ? currentEmail.getBody() : "");
		AppPrefs.putStringPref(this.getActivity().getBaseContext(), "template_current_share", currentShare != null ? currentShare.getBody() : "");
	}
	
	/**
	 * Selects the item whose body equals the stored body; -1 when nothing matches.
	 */
	private void selectTemplate(Spinner spinner, String body) {
		ArrayAdapter adapter = (ArrayAdapter)spinner.getAdapter();
		int position = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matching is by body text, not title; when several templates share a body, the first
			// one is selected.
			if (((Template)adapter.getItem(i)).getBody().equals(body)) {
				position = i;
				break;
			}
		}
        spinner.setSelection(position);
    }

    public void populateShareTypes(Context context, Spinner spinner) {
    	//populates the share mime types
    	List<String> data = new ArrayList<String>();
		// The order of these three adds defines the stored share_mimetype values: the first label
		// is index 0, the second 1 and the third 2.
		data.add(context.getResources().getString(R.string.fragment_config_shareas_text));
		data.add(context.getResources().getString(R.string.fragment_config_shareas_google));
		data.add(context.getResources().getString(R.string.fragment_config_shareas_other));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
	}
    
}
