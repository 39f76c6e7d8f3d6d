/*
 * Base for the Robolectric tests: each test starts MainActivity through an ActivityController and
 * drives it as the device would. A shadow replaces Geocoder lookups with a static address list.
 * Fixes are pushed through the shadow LocationManager, and connectivity is set on the shadow
 * ConnectivityManager. Helpers idle the main looper after each action, so posted work such as
 * GeocodeTask's result has run before a test asserts.
 */
package com.welledor.locman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the launcher activity as a user would and plays the phone's part: permissions, location
 * fixes, network state and the Geocoder's addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherSetup.GeocoderData.class)
public abstract class LauncherSetup {
  /** The phone's Geocoder: answers every location with the addresses a test gives it. */
  @Implements(Geocoder.class)
  public static class GeocoderData {
    /**
     * Static, so setUpPhone resets it before every test.
     */
    static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
      return addresses;
    }
  }

  static final String PARIS = "5 Avenue Anatole France\n75007 Paris";
  final Application app = RuntimeEnvironment.getApplication();
  private Thread.UncaughtExceptionHandler handlerBefore;
  ActivityController<MainActivity> controller;
  MainActivity activity;

  @Before
  public void setUpPhone() {
    // AppRater installs a crash handler as the process default on each start. Saving and restoring
    // the default keeps one test's handler out of the next.
    handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
    // AsyncTask background steps run at once on the calling thread, so a lookup needs no waiting
    // on another thread.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Address address = new Address(Locale.FRANCE);
    address.setAddressLine(0, "5 Avenue Anatole France");
    address.setAddressLine(1, "75007 Paris");
    GeocoderData.addresses = new ArrayList<>(List.of(address));
  }

  @After
  public void restoreHandler() {
    Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
  }

  /**
   * Permission is granted before setup so onCreate sees it. Setup runs create through resume, and
   * resume registers location updates.
   */
  MainActivity start(boolean locationGranted) {
    if (locationGranted) {
      shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    return activity;
  }

  /** Starts with the location permission and shows the Paris fix with its address. */
  MainActivity startWithFix() {
    start(true);
    fix(48.8583701, 2.2944813, 12.6f);
    return activity;
  }

  LocationManager locationManager() {
    return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
  }

  /** A fix after the activity's 10 s interval. */
  void fix(double latitude, double longitude, float accuracy) {
    // Moving the looper clock on by 10 s lets the fix pass the 10000 ms minimum time of the
    // activity's request.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    freshFix(latitude, longitude, accuracy);
  }

  /**
   * Sends a fix without moving the clock. As the accuracy test shows, it is delivered only if a
   * request was renewed since the last fix.
   */
  void freshFix(double latitude, double longitude, float accuracy) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setAccuracy(accuracy);
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf(locationManager()).simulateLocation(location);
    // Runs the delivery and then GeocodeTask's onPostExecute.
    idle();
  }

  void setOnline(boolean online) {
    ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Online is a connected Wi-Fi network. Offline clears the active network, which NetworkChecker
    // reads as not connected.
    shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED) : null);
  }

  void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  void click(int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
