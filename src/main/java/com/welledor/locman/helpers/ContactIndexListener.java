/*
 * Callback that reports a Contact together with an int index.
 */
package com.welledor.locman.helpers;

import com.welledor.locman.model.Contact;

public interface ContactIndexListener {
    public void onContact(int index, Contact contact);
}
