package com.welledor.locman;

import com.welledor.locman.helpers.ContactListener;
import com.welledor.locman.model.Contact;

/**
 * Saves the contact chosen in ContactDialog as a recipient.
 */
class ContactChoiceListener implements ContactListener {
  final MainFragment fragment;

  ContactChoiceListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onContact(Contact contact) {
    fragment.addContact(contact);
  }
}
