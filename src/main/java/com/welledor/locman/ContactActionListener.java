/*
 * Turns an action code chosen for one saved contact into a call on the fragment that owns the
 * contact list.
 */
package com.welledor.locman;

import com.welledor.locman.helpers.ContactIndexListener;
import com.welledor.locman.model.Contact;

import java.util.ArrayList;
import java.util.List;

class ContactActionListener implements ContactIndexListener {
  final ContactClickListener clickListener;

  ContactActionListener(ContactClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onContact(int action, Contact contact) {
    // The contact is wrapped in a one-element list so the list-based SMS and email senders can
    // address a single recipient; codes other than 1 to 4 do nothing.
    List<Contact> singleContact = new ArrayList<>();
    singleContact.add(contact);
    if (action == 1) {
      clickListener.fragment.smsContacts(singleContact);
    } else if (action == 2) {
      clickListener.fragment.emailContacts(singleContact);
    } else if (action == 3) {
      clickListener.fragment.shareLocation();
    } else if (action == 4) {
      clickListener.fragment.removeContact(contact);
    }
  }
}
