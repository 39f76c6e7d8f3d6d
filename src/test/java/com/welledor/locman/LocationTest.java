/*
 * Checks the Main section's location display end to end: permission handling, coordinate formats,
 * accuracy text and colour, the address lookup, the offline state, the accuracy pulse and the
 * rounding helpers.
 */
package com.welledor.locman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;

import com.welledor.locman.helpers.LocationLinks;
import com.welledor.locman.util.NumberFormatter;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LocationTest extends LauncherSetup {

  private int accuracyIcon() {
    return shadowOf(activity.findViewById(R.id.imgAccuraccy).getBackground()).getCreatedFromResId();
  }

  private Animation accuracyPulse() {
    return activity.findViewById(R.id.imgAccuraccy).getAnimation();
  }

  @Test
  public void startAsksForLocationAndRunsUpdatesOnceGranted() {
    // Without permission the activity asks for it and registers no listener, while the accuracy
    // icon pulses without end.
    start(false);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
    assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    assertEquals(Animation.INFINITE, accuracyPulse().getRepeatCount());

    shadowOf(app).grantPermissions(request.requestedPermissions);
    // The code from the recorded request, 1000, makes the activity start updates.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().contains(activity));
  }

  @Test
  public void startWithPermissionRunsUpdatesAtOnce() {
    start(true);
    assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().contains(activity));
    assertEquals(null, shadowOf(activity).getLastRequestedPermission());
  }

  @Test
  public void fixShowsDegreesAccuracyColourAndAddress() {
    start(true);
    assertEquals("-", text(R.id.txtLatitudeVal));
    assertEquals("-", text(R.id.txtAccuraccyVal));
    assertEquals(R.drawable.btn_accuracy_gray, accuracyIcon());

    fix(48.8583701, 2.2944813, 12.6f);
    // 48.8583701 gives 48 degrees, 0.8583701 × 60 = 51.502206 minutes and 0.502206 × 60 = 30.132
    // seconds, shown as 30.13.
    assertEquals("48\u00B051'30.13\"N", text(R.id.txtLatitudeVal));
    assertEquals("2\u00B017'40.13\"E", text(R.id.txtLongtitudeVal));
    // An accuracy of 12.6 rounds half up to 13.
    assertEquals("13 m", text(R.id.txtAccuraccyVal));
    assertEquals(R.drawable.btn_accuracy_green, accuracyIcon());
    assertEquals(PARIS, text(R.id.txtAddress));

    fix(48.8583701, 2.2944813, 250);
    assertEquals(R.drawable.btn_accuracy_orange, accuracyIcon());
    fix(48.8583701, 2.2944813, 900);
    assertEquals(R.drawable.btn_accuracy_red, accuracyIcon());
  }

  @Test
  public void accuracyColourBounds() {
    start(true);
    // The colour bounds: 100 is still green, 100.5 turns orange, 500 stays orange and 500.5 turns
    // red.
    fix(1, 1, 100);
    assertEquals(R.drawable.btn_accuracy_green, accuracyIcon());
    fix(1, 1, 100.5f);
    assertEquals(R.drawable.btn_accuracy_orange, accuracyIcon());
    fix(1, 1, 500);
    assertEquals(R.drawable.btn_accuracy_orange, accuracyIcon());
    fix(1, 1, 500.5f);
    assertEquals(R.drawable.btn_accuracy_red, accuracyIcon());
  }

  @Test
  public void offlineShowsNoDataButtonThatOpensSettings() {
    start(true);
    setOnline(false);
    // With the network off, the address view is hidden and the no-data button is shown in its
    // place.
    fix(48.8583701, 2.2944813, 12.6f);
    assertEquals(View.GONE, activity.findViewById(R.id.txtAddress).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.cmdNoData).getVisibility());

    click(R.id.cmdNoData);
    assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    setOnline(true);
    // A pause and resume makes the fragment check the network again.
    controller.pause().resume();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.txtAddress).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.cmdNoData).getVisibility());
  }

  @Test
  public void tappingLocationSwitchesFormatAndRecreationKeepsIt() {
    startWithFix();
    // The first tap switches to decimal degrees with six places, so 2.2944813 shows as 2.294481.
    click(R.id.layoutLocation);
    assertEquals("48.858370", text(R.id.txtLatitudeVal));
    assertEquals("2.294481", text(R.id.txtLongtitudeVal));
    click(R.id.layoutLocation);
    assertEquals("48\u00B051'30.13\"N", text(R.id.txtLatitudeVal));
    // A third tap leaves decimal on. The recreated fragment must keep that format along with the
    // last accuracy and address.
    click(R.id.layoutLocation);

    activity = controller.recreate().get();
    idle();
    assertEquals("48.858370", text(R.id.txtLatitudeVal));
    assertEquals("13 m", text(R.id.txtAccuraccyVal));
    assertEquals(PARIS, text(R.id.txtAddress));
  }

  @Test
  public void accuracyTapAsksForFreshFixAndPulsesUntilItComes() {
    startWithFix();
    // Sent within 10 s of the last fix with no new request, this fix is not delivered, so the
    // accuracy text stays at 13 m.
    freshFix(48.86, 2.29, 30);
    assertEquals("13 m", text(R.id.txtAccuraccyVal));
    // The tap starts the endless pulse and renews the requests, so the next fresh fix arrives at
    // once.
    click(R.id.imgAccuraccy);
    assertEquals(Animation.INFINITE, accuracyPulse().getRepeatCount());

    freshFix(48.86, 2.29, 30);
    // Once the requested fix has come, the pulse is either removed or no longer endless.
    assertTrue(accuracyPulse() == null || accuracyPulse().getRepeatCount() != Animation.INFINITE);
    assertEquals("30 m", text(R.id.txtAccuraccyVal));
  }

  @Test
  public void southernAndWesternHemispheres() {
    start(true);
    fix(-33.4489, -70.6693, 5);
    // -33.4489 gives 33 degrees, 0.4489 × 60 = 26.934 minutes and 0.934 × 60 = 56.04 seconds, with
    // S. -70.6693 gives 9.48 seconds, unpadded, with W.
    assertEquals("33\u00B026'56.04\"S", text(R.id.txtLatitudeVal));
    assertEquals("70\u00B040'9.48\"W", text(R.id.txtLongtitudeVal));
  }

  @Test
  public void numbersRoundHalfUpWithDotWhateverTheLocale() {
    Locale before = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
    try {
      // 2.2944815 goes up to 2.294482 because BigDecimal.valueOf works from the double's decimal
      // text, which is an exact half at the sixth place.
      assertEquals("2.294482", NumberFormatter.round(2.2944815, 6).toString());
      // 0.5 rounds half up to 1, not to the even 0.
      assertEquals("1", NumberFormatter.format(0.5, 0));
      android.location.Location location = new android.location.Location("gps");
      location.setLatitude(48.85);
      location.setAccuracy(7.5f);
      // Under a German default locale the dot is kept. #lat takes seven places, and #acc rounds
      // 7.5 to 8, followed by m with no space.
      assertEquals("48.8500000 8m", LocationLinks.formatMessage(location, "", "#lat #acc"));
    } finally {
      Locale.setDefault(before);
    }
  }
}
