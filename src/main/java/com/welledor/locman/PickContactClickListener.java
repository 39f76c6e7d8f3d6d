/*
 * Passes an add-recipient click to MainFragment.pickContact, which handles the permission check
 * and starts the picker.
 */
package com.welledor.locman;

import android.view.View;

class PickContactClickListener implements View.OnClickListener {
  final MainFragment fragment;

  PickContactClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.pickContact();
  }
}
