/*
 * Opens the system settings screen after setting the fragment's refreshOnResume flag, so the
 * fragment's next onResume checks the network again and shows the address or no-data view.
 */
package com.welledor.locman;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
  final MainFragment fragment;

  SettingsClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.refreshOnResume = true;
    Intent intent = new Intent(Settings.ACTION_SETTINGS);
    fragment.startActivity(intent);
  }
}
