/*
 * Holds one saved contact. The id is the slot number as a string, set by AppPrefs.loadContacts and
 * used by deleteContact, and stays null until a contact is loaded from storage. The icon Drawable
 * is persisted as Base64 bytes.
 */
package com.welledor.locman.model;

import android.graphics.drawable.Drawable;

public class Contact {
	private String name;
	private String id;
	private String email;
	private String phone;
	
	private Drawable icon;
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public Drawable getIcon() {
		return icon;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
