package com.welledor.locman;

import android.view.View;

/**
 * Asks for a fresh fix; the icon pulses until it comes.
 */
class AccuracyClickListener implements View.OnClickListener {
  final MainFragment fragment;

  AccuracyClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.startAccuracyPulse();
    ((MainActivity) fragment.getActivity()).startLocationUpdates();
  }
}
