package com.welledor.locman;

import android.view.View;

/**
 * On click action to send email to all contacts
 */
class EmailAllClickListener implements View.OnClickListener {
  final MainFragment fragment;

  EmailAllClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onClick(View view) {
    // Emails every saved contact. Recipients without an email are skipped.
    fragment.emailAllContacts();
  }
}
