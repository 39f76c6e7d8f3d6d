/*
 * Reverse-geocodes one location in the background and, back on the main thread, stores the result
 * in MainFragment's currentAddress and shows its lines, one per row, in the address text. A failed
 * or empty lookup changes nothing on screen.
 */
package com.welledor.locman;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.welledor.locman.util.AppLog;
import com.welledor.locman.util.ReverseGeocoder;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the address of a location off the main thread and shows it. No result leaves the
 * current address as it is.
 */
class GeocodeTask extends AsyncTask<Location, Void, Address> {
  final MainFragment fragment;

  GeocodeTask(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected Address doInBackground(Location... locations) {
    // Uses the application context, so the background step needs nothing from the fragment.
    Geocoder geocoder = new Geocoder(LocManApplication.getAppContext());
    try {
      List<Address> addresses =
          geocoder.getFromLocation(locations[0].getLatitude(), locations[0].getLongitude(), 1);
      // Only the first of at most one result is used; null goes on to onPostExecute.
      if (addresses != null && addresses.size() > 0) {
        return addresses.get(0);
      }
    } catch (IOException e) {
      AppLog.logInfo("GeocodeTask", "no address:" + e);
    }
    return null;
  }

  @Override
  protected void onPostExecute(Address address) {
    if (address != null) {
      fragment.currentAddress = address;
      fragment.addressText.setText(ReverseGeocoder.formatAddress(address, "\n"));
    }
  }
}
