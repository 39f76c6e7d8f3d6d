/*
 * Shows the current location as coordinates, accuracy and address, keeps the rows of saved
 * recipients, and builds SMS, email, share or map-view intents whose text is filled from stored
 * templates. Locations arrive through updateLocationInfo, which must run after onCreateView has
 * bound the views, and each update starts a GeocodeTask that is given this fragment. Every send
 * path first checks that currentLocation and currentAddress are both set. Recipients are stored
 * through AppPrefs, and the row list is rebuilt after each add or remove and on every resume. The
 * small click-listener classes each hold this fragment and call its package-private methods.
 */
package com.welledor.locman;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welledor.locman.helpers.AppPrefs;
import com.welledor.locman.helpers.LocationLinks;
import com.welledor.locman.model.Contact;
import com.welledor.locman.model.ContactDraft;
import com.welledor.locman.util.AppLog;
import com.welledor.locman.util.ContactReader;
import com.welledor.locman.util.CoordinateFormatter;
import com.welledor.locman.util.NetworkChecker;
import com.welledor.locman.util.NumberFormatter;
import com.welledor.locman.util.ReverseGeocoder;

import java.util.List;

public class MainFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
  private static final String[] contactPermissions = {Manifest.permission.READ_CONTACTS};
  /**
   * Static, so it is shared by all instances; pickContact sets it again on every call.
   */
  private static boolean contactPermissionGranted = false;

  private Animation accuracyAnimation;
  private Animation buttonAnimation;
  private Animation shakeAnimation;
  private TextView latitudeText;
  private TextView longitudeText;
  private TextView accuracyText;
  TextView addressText;
  private ImageButton noDataButton;
  private ImageButton addRecipientsButton;
  private ImageButton accuracyButton;
  private LinearLayout recipientsLayout;
  private LinearLayout locationLayout;
  private Button smsAllButton;
  private Button emailAllButton;
  private Button shareAllButton;
  Address currentAddress;
  Location currentLocation;
  /**
   * A value of 1 shows decimal degrees rounded to six places, and any other value goes through
   * CoordinateFormatter; it defaults to 2 and survives recreation through saved state.
   */
  int locationFormat;
  /**
   * Read from the arguments on each view creation; when true, the pulse starts once and
   * startAccuracyPulse clears the flag, so onResume does not restart it.
   */
  private boolean updateProgress;
  /**
   * Set on view creation and by SettingsClickListener; the next onResume then re-checks the
   * network and shows either the address or the no-data button, and clears the flag.
   */
  boolean refreshOnResume = false;

  /**
   * The keys written here are the ones onCreateView reads; update_progress decides whether the
   * accuracy icon starts pulsing.
   */
  public static MainFragment newInstance(int sectionNumber, boolean startUpdates) {
    MainFragment fragment = new MainFragment();
    Bundle args = new Bundle();
    args.putInt("section_number", sectionNumber);
    args.putBoolean("update_progress", startUpdates);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    AppLog.logInfo("FragmentMain", "onCreateView");
    Bundle args = getArguments();
    if (args != null) {
      updateProgress = args.getBoolean("update_progress");
    }

    // The keys match those written in onSaveInstanceState, and a missing format falls back to 2,
    // as on a fresh start.
    if (savedInstanceState != null) {
      // Restore value of members from saved state
      locationFormat =
          savedInstanceState.getInt("args_loc_format", 2);
      currentLocation = savedInstanceState.getParcelable("args_loc");
      currentAddress = savedInstanceState.getParcelable("args_addr");
    } else {
      locationFormat = 2;
    }
    View rootView = inflater.inflate(R.layout.fragment_main, container, false);
    accuracyAnimation = AnimationUtils.loadAnimation(LocManApplication.getAppContext(), R.anim.accuracy_scale);
    shakeAnimation = AnimationUtils.loadAnimation(LocManApplication.getAppContext(), R.anim.simple_shake);
    buttonAnimation = AnimationUtils.loadAnimation(LocManApplication.getAppContext(), R.anim.button_do_action);

    latitudeText = rootView.findViewById(R.id.txtLatitudeVal);
    longitudeText = rootView.findViewById(R.id.txtLongtitudeVal);
    accuracyText = rootView.findViewById(R.id.txtAccuraccyVal);
    addressText = rootView.findViewById(R.id.txtAddress);
    accuracyButton = rootView.findViewById(R.id.imgAccuraccy);
    recipientsLayout = rootView.findViewById(R.id.layoutRecipients);
    locationLayout = rootView.findViewById(R.id.layoutLocation);

    smsAllButton = rootView.findViewById(R.id.cmdSmsAll);
    emailAllButton = rootView.findViewById(R.id.cmdEmailAll);
    shareAllButton = rootView.findViewById(R.id.cmdShareAll);
    noDataButton = rootView.findViewById(R.id.cmdNoData);
    noDataButton.setOnClickListener(new SettingsClickListener(this));

    addRecipientsButton = rootView.findViewById(R.id.cmdAddRecipients);
    addRecipientsButton.setOnClickListener(new PickContactClickListener(this));

    smsAllButton.setOnClickListener(new SmsAllClickListener(this));
    emailAllButton.setOnClickListener(new EmailAllClickListener(this));
    shareAllButton.setOnClickListener(new ShareClickListener(this));
    locationLayout.setOnClickListener(new LocationClickListener(this));

    accuracyButton.setOnClickListener(new AccuracyClickListener(this));

    // This must come after the findViewById calls, since it writes to those views; a null restored
    // location shows dashes and the gray icon.
    updateLocationInfo(currentLocation);
    refreshOnResume = true;
    if (updateProgress) {
      startAccuracyPulse();
    }
    return rootView;
  }

  /**
   * On Android M and later a denied READ_CONTACTS permission triggers a request with code 1001 and
   * returns without opening the picker; onPermissionGranted re-enters this method later. Below M
   * the permission is granted at install. The picker uses request code 51, which onActivityResult
   * matches.
   */
  public void pickContact() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(
          getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
        contactPermissionGranted = false;
        ActivityCompat.requestPermissions(getActivity(), contactPermissions, 1001);
      } else {
        contactPermissionGranted = true;
      }
    } else {
      contactPermissionGranted = true;
    }
    if (contactPermissionGranted) {
      addRecipientsButton.startAnimation(buttonAnimation);
      Intent intent =
          new Intent(
              Intent.ACTION_PICK,
              ContactsContract.Contacts.CONTENT_URI);
      startActivityForResult(
          intent, 51);
    }
  }

  /**
   * pickContact checks the permission again anyway, so on a granted device the flag set here is
   * confirmed before the picker opens.
   */
  protected void onPermissionGranted() {
    contactPermissionGranted = true;
    pickContact();
  }

  /** Save the current state of the fragment */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("args_loc", currentLocation);
    outState.putParcelable("args_addr", currentAddress);

    outState.putInt("args_loc_format", locationFormat);
  }

  /**
   * Fades alpha from 1.1 to 0.4 at a linear rate and then back. A count above -1 is used as given;
   * Animation.INFINITE (-1) or anything lower repeats forever. For example, (100, 3) plays four
   * 100 ms runs in alternating directions, about 400 ms in all.
   */
  private Animation createPulseAnimation(long duration, int repeatCount) {
    Animation animation = new AlphaAnimation(1.1f, 0.4f);
    animation.setDuration(duration);
    animation.setInterpolator(new LinearInterpolator());
    if (repeatCount > -1) {
      animation.setRepeatCount(repeatCount);
    } else {
      animation.setRepeatCount(Animation.INFINITE);
    }
    animation.setRepeatMode(Animation.REVERSE);
    return animation;
  }

  /** Call to start progress pulsing animation */
  public void startAccuracyPulse() {
    // Any attached animation is cleared first, so the infinite pulse replaces whatever was
    // running.
    accuracyButton.setAnimation(null);
    Animation alphaAnimation = createPulseAnimation(600L, Animation.INFINITE);
    accuracyButton.startAnimation(alphaAnimation);
    updateProgress = false;
  }

  /**
   * The value 1E08F is the marker that updateLocationInfo passes when there is no location. It
   * gives the gray icon with a small scale animation attached but not started. Real accuracies
   * pick red above 500, orange above 100 (250 gives orange) and green from 0 to 100. A negative
   * value keeps the previous background but still gets the short pulse.
   */
  private void updateAccuracyIcon(float accuracy) {
    AppLog.logInfo("FragmentMain", "setting accuracy icon:" + accuracy);
    if (accuracy == 1E08F) { // no position data
      AppLog.logInfo("FragmentMain", "setting gray");
      accuracyButton.setAnimation(null);
      accuracyButton.setBackgroundResource(R.drawable.btn_accuracy_gray);
      accuracyButton.setAnimation(
          AnimationUtils.loadAnimation(LocManApplication.getAppContext(), R.anim.accuracy_scale_small));
    } else { // position and accuracy are known
      accuracyButton.setAnimation(null);
      if (accuracy > 500) { // accuracy is poor
        AppLog.logInfo("FragmentMain", "setting red");
        accuracyButton.setBackgroundResource(R.drawable.btn_accuracy_red);
      } else if (accuracy > 100) { // accuracy is average
        AppLog.logInfo("FragmentMain", "setting orange");
        accuracyButton.setBackgroundResource(R.drawable.btn_accuracy_orange);
      } else if (accuracy >= 0) { // accuracy is good
        AppLog.logInfo("FragmentMain", "setting green");
        accuracyButton.setBackgroundResource(R.drawable.btn_accuracy_green);
      }
      // A short confirming blink of four 100 ms runs, unlike the endless progress pulse.
      accuracyButton.startAnimation(createPulseAnimation(100, 3));
    }
  }

  /**
   * A null location only resets the texts and icon and leaves currentLocation unchanged, so the
   * send paths keep using the last known fix.
   */
  public void updateLocationInfo(Location location) {
    AppLog.logInfo("FragmentMain", "updateCurrentLocationInfo:" + location);
    if (location != null) {
      if (locationFormat == 1) {
        latitudeText.setText("" + NumberFormatter.round(location.getLatitude(), 6));
        longitudeText.setText("" + NumberFormatter.round(location.getLongitude(), 6));
      } else {
        latitudeText.setText(CoordinateFormatter.formatCoordinate(location.getLatitude(),
            false));
        longitudeText.setText(CoordinateFormatter.formatCoordinate(location.getLongitude(),
            true));
      }
      accuracyText.setText(NumberFormatter.round(location.getAccuracy(), 0) + " m");
      updateAccuracyIcon(location.getAccuracy());
      if (currentLocation != null) {
        location.distanceTo(currentLocation);
      }
      // When online, the address is shown and looked up for this fix; when offline, the no-data
      // button is shown instead, and it opens system settings.
      if (NetworkChecker.isConnected(LocManApplication.getAppContext())) {
        showAddressView();
        // the address is looked up again on every update
        geocodeLocation(location);
      } else {
        showNoDataView();
      }
      // Stored only after the views and the lookup are set up. Within this class currentAddress is
      // set only from saved state, yet checkLocationReady needs both values.
      currentLocation = location;
    } else {
      latitudeText.setText("-");
      longitudeText.setText("-");
      accuracyText.setText("-");
      addressText.setText("-");
      updateAccuracyIcon(1E08F);
    }
  }

  private void showAddressView() {
    addressText.setVisibility(View.VISIBLE);
    noDataButton.setVisibility(View.GONE);
  }

  private void showNoDataView() {
    addressText.setVisibility(View.GONE);
    noDataButton.setVisibility(View.VISIBLE);
    // Clears the hidden address text so a stale address is not shown when the view comes back.
    addressText.setText("");
  }

  private void geocodeLocation(Location location) {
    // Each lookup gets its own task instance, which is given this fragment.
    GeocodeTask task = new GeocodeTask(this);
    task.execute(location);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppLog.logInfo("FragmentMain", "onResume:FragmentMain");
    // The network may have changed while the user was in settings or away, so the address or
    // no-data view is chosen again once after each flag set.
    if (refreshOnResume) {
      if (NetworkChecker.isConnected(LocManApplication.getAppContext())) {
        showAddressView();
      } else {
        showNoDataView();
      }
      refreshOnResume = false;
    }
    // Rebuilt on every resume so the rows match what AppPrefs holds now.
    refreshContactList();
    if (updateProgress) {
      startAccuracyPulse();
    }
  }

  @Override
  public void onActivityResult(int reqCode, int resultCode, Intent data) {
    AppLog.logInfo("FragmentMain", "OnActivityResult:" + reqCode + ", resultCode:" + resultCode);
    super.onActivityResult(reqCode, resultCode, data);
    // Only code 51, from pickContact, is handled; a cancelled pick gives a result other than
    // RESULT_OK and is ignored.
    if (reqCode == 51) {
      if (resultCode == Activity.RESULT_OK) {
        Uri contactUri = data.getData();
        onContactPicked(contactUri);
      }
    }
  }

  private void onContactPicked(Uri contactUri) {
    ContactDraft draft = ContactReader.readContact(contactUri);
    // A contact with neither a phone nor an email cannot be messaged, so it is turned away with a
    // toast instead of opening the choice dialog.
    if (draft.hasEmails() || draft.hasPhones()) {
      ContactChoiceListener listener = new ContactChoiceListener(this);
      ContactDialog dialog = new ContactDialog(getActivity(), draft, listener);
      dialog.show();
    } else {
      Toast
          .makeText(LocManApplication.getAppContext(), R.string.fragment_main_nocontact, Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * Saving first means the rebuild that follows reads the new contact back from AppPrefs.
   */
  void addContact(Contact contact) {
    AppPrefs.saveContact(LocManApplication.getAppContext(), contact);
    refreshContactList();
  }

  /**
   * Every row is removed and inflated again from the stored list; a null or empty list leaves the
   * layout empty.
   */
  private void refreshContactList() {
    List<Contact> contacts = AppPrefs.loadContacts(LocManApplication.getAppContext());
    recipientsLayout.removeAllViews();
    if (contacts != null && contacts.size() > 0) {
      for (Contact contact : contacts) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout layout =
            (LinearLayout) inflater.inflate(R.layout.contact_layout, recipientsLayout, false);
        TextView textPersonName = layout.findViewById(R.id.txtDisplayName);
        TextView textPhoneNumber = layout.findViewById(R.id.txtContactInfo);
        ImageView imageIcon = layout.findViewById(R.id.imgContactIcon);
        textPersonName.setText(contact.getName());
        // The phone and email are joined with ", " only when both exist: phone 555 and email a@b
        // give "555, a@b", and an email alone gives "a@b".
        String contactInfo = "";
        if (contact.getPhone() != null) {
          contactInfo += contact.getPhone();
        }
        if (contact.getEmail() != null) {
          if (contactInfo.length() > 0) {
            contactInfo += ", ";
          }
          contactInfo += contact.getEmail();
        }

        textPhoneNumber.setText(contactInfo);
        if (contact.getIcon() != null) {
          imageIcon.setImageDrawable(contact.getIcon());
        }
        // The row is tagged with the contact id, and its click opens the per-contact action menu.
        layout.setTag(contact.getId());

        layout.setOnClickListener(new ContactClickListener(this, contact));
        recipientsLayout.addView(layout);
      }
    }
  }

  void removeContact(Contact contact) {
    AppPrefs.deleteContact(getActivity().getBaseContext(), contact);
    refreshContactList();
  }

  /**
   * Share_mimetype 0 sends the formatted text through a chooser. Value 1 opens
   * LocationLinks.toGeoUri and value 2 opens the coordinate-only geo URI. Other values send
   * nothing. The address lines are joined with newlines here.
   */
  final void shareLocation() {
    if (checkLocationReady()) {
      shareAllButton.startAnimation(buttonAnimation);
      String template = AppPrefs.getStringPref(getActivity().getBaseContext(),
          "template_current_share", MessageDefaults.SHARE_TEMPLATE);
      int shareMime = AppPrefs.getIntPref(getActivity().getBaseContext(), "share_mimetype",
          MessageDefaults.SHARE_MIMETYPE_DEFAULT);
      String formattedAddress = ReverseGeocoder.formatAddress(currentAddress, "\n");
      String messageText = LocationLinks.formatMessage(currentLocation, formattedAddress, template);
      if (shareMime == 0) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/html");
        share.putExtra(Intent.EXTRA_SUBJECT, MessageDefaults.SHARE_SUBJECT);
        share.putExtra(Intent.EXTRA_TEXT, messageText);
        AppLog.logInfo("FragmentMain", "share sent:" + messageText);
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_using)));
      } else if (shareMime == 1 || shareMime == 2) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        Uri geoLocation;
        if (shareMime == 1) {
          geoLocation = LocationLinks.toGeoUri(currentLocation);

        } else {
          geoLocation = LocationLinks.toGeoUriCoords(currentLocation);
        }
        viewIntent.setData(geoLocation);
        AppLog.logInfo("FragmentMain", "share view:" + geoLocation);
        // Without a matching app the map view is skipped quietly instead of throwing when the
        // activity starts.
        if (viewIntent.resolveActivity(getActivity().getPackageManager()) != null) {
          startActivity(viewIntent);
        }
      }
    } else {
      shareAllButton.startAnimation(shakeAnimation);
    }
  }

  /**
   * Receives the full stored list from emailAllContacts or a single contact from the menu. The
   * button's action animation plays before the empty-list check, unlike smsContacts.
   */
  void emailContacts(List<Contact> recipients) {
    if (checkLocationReady()) {
      emailAllButton.startAnimation(buttonAnimation);
      if (recipients == null || recipients.size() == 0) {
        Toast.makeText(
                getActivity().getBaseContext(), R.string.fragment_main_error_nocontact,
                Toast.LENGTH_LONG)
            .show();
      } else {
        String template = AppPrefs.getStringPref(getActivity().getBaseContext(),
            "template_current_email", MessageDefaults.EMAIL_TEMPLATE);
        String formattedAddress = ReverseGeocoder.formatAddress(currentAddress, "\n");
        String messageText =
            LocationLinks.formatMessage(currentLocation, formattedAddress, template);

        // Each non-blank email is followed by ";", so a@x and b@y give "a@x;b@y;"; contacts
        // without an email are skipped. If none of them has one, the address part is empty.
        String toAddresses = "";
        for (Contact rec : recipients) {
          if (rec.getEmail() != null && rec.getEmail().trim().length() > 0) {
            toAddresses += rec.getEmail() + ";";
          }
        }
        Intent emailIntent =
            new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", toAddresses, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, MessageDefaults.EMAIL_SUBJECT);
        emailIntent.putExtra(Intent.EXTRA_TEXT, messageText);
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
      }
    } else {
      emailAllButton.startAnimation(shakeAnimation);
    }
  }

  /**
   * An empty list shakes the button after the toast, and a valid one plays the action animation;
   * the address is joined with ", " to suit one SMS line.
   */
  void smsContacts(List<Contact> recipients) {
    if (checkLocationReady()) {
      if (recipients == null || recipients.size() == 0) {
        Toast.makeText(
                getActivity().getBaseContext(), R.string.fragment_main_error_nocontact,
                Toast.LENGTH_LONG)
            .show();
        smsAllButton.startAnimation(shakeAnimation);
      } else {
        smsAllButton.startAnimation(buttonAnimation);
        String template = AppPrefs.getStringPref(getActivity().getBaseContext(),
            "template_current_sms", MessageDefaults.SMS_TEMPLATE);
        String formattedAddress = ReverseGeocoder.formatAddress(currentAddress, ", ");
        String messageText =
            LocationLinks.formatMessage(currentLocation, formattedAddress, template);

        String phoneSeparator;
        // Samsung devices get ", " between numbers and all others get "; ", matched without regard
        // to case.
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
          phoneSeparator = ", ";
        } else {
          phoneSeparator = "; ";
        }
        String toPhoneNumbers = "";
        for (Contact rec : recipients) {
          if (rec.getPhone() != null && rec.getPhone().trim().length() > 0) {
            toPhoneNumbers += rec.getPhone() + phoneSeparator;
          }
        }
        // Removes the trailing separator: "111; 222; " becomes "111; 222".
        if (toPhoneNumbers.length() > 0) {
          toPhoneNumbers = toPhoneNumbers.substring(0, toPhoneNumbers.length() - phoneSeparator.length());
        }
        // The numbers go both into the smsto URI and into the "address" extra, and the text goes
        // into "sms_body".
        Uri smsUri = Uri.parse("smsto:" + toPhoneNumbers);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        smsIntent.putExtra("address", toPhoneNumbers);
        smsIntent.putExtra("sms_body", messageText);
        startActivity(smsIntent);
      }
    } else {
      smsAllButton.startAnimation(shakeAnimation);
    }
  }

  /**
   * Sends to every stored contact; a null list from AppPrefs leads to the no-contact toast in
   * smsContacts.
   */
  final void sendSmsToAll() {
    List<Contact> contacts = AppPrefs.loadContacts(LocManApplication.getAppContext());
    smsContacts(contacts);
  }

  final void emailAllContacts() {
    List<Contact> contacts = AppPrefs.loadContacts(LocManApplication.getAppContext());
    emailContacts(contacts);
  }

  /**
   * Both a location and a geocoded address are required. On failure it shows a toast, and each
   * caller shakes its own button.
   */
  private boolean checkLocationReady() {
    if (currentLocation == null || currentAddress == null) {
      Toast.makeText(LocManApplication.getAppContext(), R.string.err_no_location, Toast.LENGTH_LONG).show();
      return false;
    } else {
      return true;
    }
  }
}
