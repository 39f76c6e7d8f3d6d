/*
 * Builds a ContactDraft from a picked contact's URI with three content queries and a photo read.
 * The contact row gives the id and display name, and that id selects the phone and email rows.
 * Each cursor is closed before the next query.
 */
package com.welledor.locman.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.welledor.locman.LocManApplication;
import com.welledor.locman.model.ContactDraft;

import java.io.InputStream;

public class ContactReader {
	/**
	 * Reads a picked contact: its name, every phone and email, and its photo as the icon.
	 */
	public static ContactDraft readContact(Uri contactUri) {
		ContentResolver resolver = LocManApplication.getAppContext().getContentResolver();
		ContactDraft draft = new ContactDraft();
		String id = null;
		Cursor cursor = resolver.query(contactUri, new String[] {ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
		// Only the first row is read; with none, the name is left unset.
		if (cursor.moveToFirst()) {
			id = cursor.getString(0);
			draft.setName(cursor.getString(1));
		}
		cursor.close();

		cursor = resolver.query(Phone.CONTENT_URI, new String[] {Phone.NUMBER},
				Phone.CONTACT_ID + " = ?", new String[] {id}, null);
		// Every matching row is added, in the order the provider returns them.
		while (cursor.moveToNext()) {
			draft.addPhone(cursor.getString(0));
		}
		cursor.close();

		cursor = resolver.query(Email.CONTENT_URI, new String[] {Email.ADDRESS},
				Email.CONTACT_ID + " = ?", new String[] {id}, null);
		while (cursor.moveToNext()) {
			draft.addEmail(cursor.getString(0));
		}
		cursor.close();

		InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri);
		// A contact without a photo keeps no icon.
		if (photo != null) {
			draft.setIcon(Drawable.createFromStream(photo, "photo"));
		}
		return draft;
	}
}
