/*
 * Dialog that turns an incoming ContactDraft into a saved Contact with at most one phone and one
 * email. onCreate shows spinners of the draft's phones and emails, and swaps each empty list for a
 * free-text field. It wires OK to save and Cancel to closeDialog. save builds the Contact from
 * whichever input is visible, hands it to the ContactListener and dismisses. When neither a phone
 * nor an email was given, it shakes the fields and shows a toast instead.
 */
package com.welledor.locman;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.welledor.locman.helpers.ContactListener;
import com.welledor.locman.model.Contact;
import com.welledor.locman.model.ContactDraft;
import com.welledor.locman.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ContactDialog extends Dialog {

	private Spinner emailSpinner, phoneSpinner;
	private EditText emailField, phoneField;
	private ContactDraft contact;
	private ImageView iconView;
	private ContactListener callback;
	
	public ContactDialog(Context context, ContactDraft contact, ContactListener callback) {
		super(context);
		AppLog.logInfo("ContactDialog", "ContactDialog constructor");
		this.contact = contact;
		this.callback = callback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	AppLog.logInfo("ContactDialog", "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_contact);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
        Drawable iconImage;
        // Only the title has a fallback for a missing name; the lines below read the draft
        // directly, so the dialog needs a non-null draft.
        if(contact != null && contact.getName() != null) {
        	this.setTitle(contact.getName());
        } else {
        	this.setTitle(R.string.activity_contact_title);
        }
        iconImage = contact.getIcon();
        // A draft without an icon gets the generic contact drawable for display only; save copies
        // the icon only from the draft.
        if(iconImage == null) {
        	iconImage = getContext().getResources().getDrawable(R.drawable.ic_contact);
        }
        
        iconView = findViewById(R.id.imgContactIcon);
        iconView.setImageDrawable(iconImage);
        
        emailSpinner = findViewById(R.id.spinnerEmail);
        phoneSpinner = findViewById(R.id.spinnerPhone);
        emailField = findViewById(R.id.txtEmail);
        phoneField = findViewById(R.id.txtPhone);
        
        // When the draft has no phones this stays an empty list, so the hidden spinner has no
        // items and save reads the text field instead.
        List<String> data = new ArrayList<String>(); 
        if(contact.getPhones().size() > 0) {
        	data = contact.getPhones();
        } else {
        	//show text box for user to enter a phone number (with keyboard)
        	phoneSpinner.setVisibility(View.GONE);
        	phoneField.setVisibility(View.VISIBLE);
        }
        ArrayAdapter<String> phoneAdapter = new ArrayAdapter<String>(LocManApplication.getContext(), R.layout.spinner_layout, data);
        phoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        phoneSpinner.setAdapter(phoneAdapter);
        
        data = new ArrayList<String>();
        if(contact.getEmails().size() > 0) {
        	data = contact.getEmails();
        } else {
        	//show text box for user to enter an email (with keyboard)
        	emailSpinner.setVisibility(View.GONE);
        	emailField.setVisibility(View.VISIBLE);
        }
        ArrayAdapter<String> emailAdapter = new ArrayAdapter<String>(LocManApplication.getContext(), R.layout.spinner_layout, data);
        emailAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        emailSpinner.setAdapter(emailAdapter);
        
        //set button handles
        Button cmdOk = findViewById(R.id.cmdOk); 
        Button cmdCancel = findViewById(R.id.cmdCancel);
        cmdOk.setOnClickListener(new ContactOkListener(this));
        cmdCancel.setOnClickListener(new ContactCancelListener(this));
        
	}

	/**
	 * A spinner choice or typed text that is non-blank after trim sets hasContactInfo. Typed text is
	 * stored untrimmed.
	 */
	public void save() {
		//occurs when user presses OK button
		Contact newContact = new Contact();
		newContact.setName(contact.getName());
		
		String selectedItem;
		//add the phone to saved contact
		boolean hasContactInfo = false;
		// A null selection means the spinner is empty and hidden, so the typed field is checked
		// instead; a selected but blank item does not fall back to the field.
		if(phoneSpinner.getSelectedItem() != null) {
			// Spinner choices are trimmed before saving, so an item " 12 34 " is stored as "12
			// 34".
			selectedItem = phoneSpinner.getSelectedItem().toString().trim();
			if(selectedItem.length() > 0) {
				newContact.setPhone(selectedItem);
				hasContactInfo = true;
			}
		} else if(phoneField.getText() != null && phoneField.getText().toString().trim().length() > 0) {
			newContact.setPhone(phoneField.getText().toString());
			hasContactInfo = true;
		}
		if(emailSpinner.getSelectedItem() != null) {
			selectedItem = emailSpinner.getSelectedItem().toString().trim();
			if(selectedItem.length() > 0) {
				newContact.setEmail(selectedItem);
				hasContactInfo = true;
			}
		} else if(emailField.getText() != null && emailField.getText().toString().trim().length() > 0) {
			newContact.setEmail(emailField.getText().toString()); 
			hasContactInfo = true;
		}
		if(contact.getIcon() != null) {
			newContact.setIcon(contact.getIcon()); //from incoming contact, not selected
		}
		
		// Either a phone or an email is enough; with both missing, the dialog stays open and no
		// callback is made.
		if(hasContactInfo) {
			//user is fine
			callback.onContact(newContact);
			dismiss();
		} else {
			shakeFields();
			//user must provide either a phone or email
			Toast.makeText(LocManApplication.getContext(), R.string.activity_contact_choosecontact, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void shakeFields() {
		Animation shakeFrames = AnimationUtils.loadAnimation(LocManApplication.getContext(), R.anim.simple_shake);
		emailSpinner.startAnimation(shakeFrames);
        phoneSpinner.setAnimation(shakeFrames);
	}
	
	public void closeDialog() {
		//occurs when user presses cancel button
		dismiss();
	}

}
