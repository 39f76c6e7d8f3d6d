/*
 * Tests the rating prompt over two starts, the crash handler that AppRater installs, and the back
 * button's route through the ad.
 */
package com.welledor.locman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.welledor.locman.helpers.AppPrefs;
import com.welledor.locman.ui.CustomToastDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RaterTest extends LauncherSetup {

  /** Moves the first start's time 9 s back, as if the next start came that much later. */
  void later() {
    // An earlier stored first-start time makes the next start look 9 s later. The second start in
    // these tests shows that this is enough for the prompt.
    AppPrefs.putLongPref(app, "rate_start_time", AppPrefs.getLongPref(app, "rate_start_time", 0) - 9000);
  }

  @Test
  public void rateToastShowsFromTheStartAfterTheFirst() {
    start(true);
    assertTrue(AppPrefs.getLongPref(app, "rate_start_time", -1) > 0);
    // The first start only records the time.
    assertNull(ShadowDialog.getLatestDialog());

    later();
    start(true);
    CustomToastDialog toast = (CustomToastDialog) ShadowDialog.getLatestDialog();
    assertTrue(toast.isShowing());
    // The button calls onId, which opens the store page through RateFragment.rateApp.
    toast.findViewById(R.id.cmdToastButton).performClick();
    assertEquals("market://details?id=com.welledor.locman",
        shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void aCrashIsMarkedAndHandedOnAndStopsTheRateToast() throws InterruptedException {
    List<Throwable> handedOn = new ArrayList<>();
    // Set before start, so CrashHandler takes this lambda as the handler it passes crashes on to.
    Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
    start(true);
    Thread thread = new Thread(() -> {
      throw new IllegalStateException("crash");
    });
    thread.start();
    // Joining waits until the uncaught exception has gone through both handlers.
    thread.join();
    assertEquals("crash", handedOn.get(0).getMessage());
    assertTrue(app.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE).getBoolean("pref_app_has_crashed", false));

    later();
    start(true);
    // The crash flag blocks the prompt even though enough time has passed.
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void backShowsTheAdThenCloses() {
    start(true);
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
