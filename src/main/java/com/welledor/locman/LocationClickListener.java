package com.welledor.locman;

import android.view.View;

/**
 * Switches the location between decimal degrees (1) and degrees, minutes and seconds (2).
 */
class LocationClickListener implements View.OnClickListener {
  final MainFragment fragment;

  LocationClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.locationFormat = fragment.locationFormat == 1 ? 2 : 1;
    fragment.updateLocationInfo(fragment.currentLocation);
  }
}
