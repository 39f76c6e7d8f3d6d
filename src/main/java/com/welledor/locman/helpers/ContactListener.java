/*
 * Callback that hands a single Contact to its listener.
 */
package com.welledor.locman.helpers;

import com.welledor.locman.model.Contact;

public interface ContactListener {
    public void onContact(Contact contact);
}
