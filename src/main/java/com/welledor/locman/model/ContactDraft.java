/*
 * Gathers a contact's name, icon and any number of emails and phones, before a single value is
 * picked. The constructor creates both lists, so they are never null. The getters return the live
 * lists, so changes made by callers alter the draft itself.
 */
package com.welledor.locman.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ContactDraft {
	private String name;
	private Drawable icon;
	private List emails;
	private List phones;
	
	public ContactDraft() {
		emails = new ArrayList();
		phones = new ArrayList();
	}

	public void addEmail(String email) {
		emails.add(email);
	}
	
	public void addPhone(String phone) {
		phones.add(phone);
	}
	
	public boolean hasPhones() {
		return phones.size() > 0;
	}
	
	public boolean hasEmails() {
		return emails.size() > 0;
	}
	
	public List getEmails() {
		return emails;
	}

	public List getPhones() {
		return phones;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public Drawable getIcon() {
		return icon;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
