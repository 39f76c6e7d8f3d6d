/*
 * Hosts one reused MainFragment next to the Config and About sections, which are swapped into one
 * container, and feeds that fragment GPS and network fixes. Updates run only between onResume and
 * onPause, and only with the fine location permission. A start without that permission asks for it
 * with code 1000, and a grant then starts updates. Code 1001 results go to the fragment. Back
 * shows an interstitial instead of leaving, and AdController finishes the activity after it.
 */
package com.welledor.locman;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * The launcher activity. A row of buttons switches the container between the Main, Templates and
 * About sections. It feeds the one MainFragment with location fixes while it is shown.
 */
public class MainActivity extends FragmentActivity implements LocationListener, View.OnClickListener {
  private static final String[] locationPermissions =
      {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
  private static final String[] providers =
      {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

  /**
   * Kept for the activity's life, so switching back to the Main section shows the same fragment
   * with its state.
   */
  private MainFragment mainFragment;
  private LocationManager locationManager;
  private AdController adController;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    findViewById(R.id.cmdSectionMain).setOnClickListener(this);
    findViewById(R.id.cmdSectionConfig).setOnClickListener(this);
    findViewById(R.id.cmdSectionRate).setOnClickListener(this);
    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    adController = new AdController(this);

    // After a recreation the fragment manager has restored the section that was shown.
    mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("1");
    // A fresh start, or a recreation in which no fragment tagged 1 was restored, builds a new one.
    if (mainFragment == null) {
      mainFragment = MainFragment.newInstance(1, true);
    }
    // Only on a fresh start: a recreation keeps the restored section and does not ask for a rating
    // again.
    if (savedInstanceState == null) {
      showSection(mainFragment, "1");
      new AppRater(this).appLaunched();
    }
    if (!hasLocationPermission()) {
      ActivityCompat.requestPermissions(this, locationPermissions, 1000);
    }
  }

  private void showSection(Fragment fragment, String tag) {
    // Replace drops the section that was shown. Tag 1 must stay on the Main section because
    // onCreate looks it up by that tag.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.cmdSectionMain) {
      showSection(mainFragment, "1");
    } else if (view.getId() == R.id.cmdSectionConfig) {
      showSection(ConfigFragment.newInstance(2), "2");
    } else if (view.getId() == R.id.cmdSectionRate) {
      showSection(new RateFragment(), "3");
    }
  }

  private boolean hasLocationPermission() {
    // Only the fine permission counts, so coarse alone leaves updates off.
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  /** Also asks for a fresh fix: a new request is served without waiting out the interval. */
  void startLocationUpdates() {
    if (hasLocationPermission()) {
      for (String provider : providers) {
        // Asks for at least 10000 ms between fixes and sets no distance limit. The same listener
        // on both providers lets either one update the fragment.
        locationManager.requestLocationUpdates(provider, 10000, 0, this);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    startLocationUpdates();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with onResume, so no fixes arrive while the activity is in the background.
    locationManager.removeUpdates(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is read, and a denial does nothing.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      if (requestCode == 1000) {
        startLocationUpdates();
      } else if (requestCode == 1001) {
        mainFragment.onPermissionGranted();
      }
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    // The Main section has no views while another section is shown.
    if (mainFragment.getView() != null) {
      mainFragment.updateLocationInfo(location);
    }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onProviderDisabled(String provider) {
  }

  @Override
  public void onBackPressed() {
    // super is not called, so back does not finish the activity here.
    adController.showAd();
  }
}
