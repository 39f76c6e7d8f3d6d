/*
 * Passes a share click to MainFragment.shareLocation, which checks readiness and builds the
 * intent.
 */
package com.welledor.locman;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
  final MainFragment fragment;

  ShareClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.shareLocation();
  }
}
