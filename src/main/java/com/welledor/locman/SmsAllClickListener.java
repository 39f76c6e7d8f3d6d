package com.welledor.locman;

import android.view.View;

/**
 * On click action to send SMS to all recipients
 */
class SmsAllClickListener implements View.OnClickListener {
  final MainFragment fragment;
  SmsAllClickListener(MainFragment fragment){
    this.fragment = fragment;
  }
  @Override
  public void onClick(View view) {
    // Sends to every saved contact. Recipients without a phone are skipped.
    fragment.sendSmsToAll();
  }
}
