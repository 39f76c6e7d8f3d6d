/*
 * Small menu dialog for one Contact that offers SMS, email, share and delete actions. Each button
 * gets a listener that calls menuCallback.onContact with a fixed code (1 SMS, 2 email, 3 share, 4
 * delete) and the stored contact, then dismisses this dialog. The ContactIndexListener therefore
 * decides what each code does. The contact and menuCallback fields are package-visible because
 * those listener classes read them directly.
 */
package com.welledor.locman;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.welledor.locman.helpers.ContactIndexListener;
import com.welledor.locman.model.Contact;
import com.welledor.locman.util.AppLog;

public class ContactMenuDialog extends Dialog {

    Contact contact;
    ContactIndexListener menuCallback;
      
    public ContactMenuDialog(Context context, Contact con, ContactIndexListener listener) {
        super(context);
        AppLog.logInfo("ContactMenuDialog", "ContactMenuDialog constructor");
        contact = con;
        menuCallback = listener;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	AppLog.logInfo("ContactMenuDialog", "onCreate");
        // The Android framework requires requestWindowFeature to be called before setContentView;
        // calling it later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_menu);
        
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button cmdMenuSms = findViewById(R.id.cmdMenuSms);
        Button cmdMenuEmail = findViewById(R.id.cmdMenuEmail); 
        Button cmdMenuShare = findViewById(R.id.cmdMenuShare);
        Button cmdMenuDelete = findViewById(R.id.cmdMenuDelete);
        
        cmdMenuSms.setOnClickListener(new ContactSmsListener(this));
        cmdMenuEmail.setOnClickListener(new ContactEmailListener(this));
        cmdMenuShare.setOnClickListener(new ContactShareListener(this));
        cmdMenuDelete.setOnClickListener(new ContactDeleteListener(this));
    }
	
}
