/*
 * Opens a ContactMenuDialog for one contact row and hands it a ContactActionListener, which routes
 * the chosen action code back to this listener's fragment.
 */
package com.welledor.locman;

import android.view.View;

import com.welledor.locman.model.Contact;

class ContactClickListener implements View.OnClickListener {
  final Contact contact;
  final MainFragment fragment;

  ContactClickListener(MainFragment fragment, Contact contact) {
    this.fragment = fragment;
    this.contact = contact;
  }

  @Override
  public void onClick(View view) {
    ContactActionListener actionListener = new ContactActionListener(this);
    ContactMenuDialog dialog =
        new ContactMenuDialog(fragment.getActivity(), contact, actionListener);
    dialog.show();
  }
}
