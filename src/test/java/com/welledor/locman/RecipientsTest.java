/*
 * Tests the recipient list end to end. A fake contacts provider under the real contacts authority
 * serves one contact, id 7, so ContactReader's queries run against test data. pick drives the add
 * button, the picker's result and the contact dialog. Further tests cover the row menu,
 * send-to-all, the share types, a missing location or missing recipients, and reuse of freed
 * contact ids in AppPrefs.
 */
package com.welledor.locman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welledor.locman.helpers.AppPrefs;
import com.welledor.locman.model.Contact;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RecipientsTest extends LauncherSetup {
  /**
   * The SMS template filled in: #lat and #long take seven places, and #acc is 12.6 rounded to 13,
   * followed by m. The address lines are joined by a comma and space instead of the screen's line
   * break.
   */
  static final String SMS_TEXT = "Position:48.8583701, 2.2944813, Accuracy:13m, Direct link:"
      + "https://maps.google.com/maps?q=48.8583701,2.2944813, Address:5 Avenue Anatole France, 75007 Paris";
  /**
   * The URI that the picker result hands back, naming the one contact the provider knows.
   */
  static final String ADA = "content://com.android.contacts/contacts/7";

  /** The phone's contacts provider, holding the one contact 7 that a test gives it. */
  public static class Contacts extends ContentProvider {
    /**
     * Static fields, so pick sets every one of them before each use.
     */
    static String name;
    static List<String> phones = new ArrayList<>();
    static List<String> emails = new ArrayList<>();
    static byte[] photo;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(projection);
      String path = uri.getPath();
      // Routes by path. The photo path gives one row holding the bytes, or no row. Any path
      // outside /data/ is the contact itself and gives id 7. The phone and email data paths give
      // rows only when the selection argument is 7.
      List<?> rows = path.endsWith("/photo") ? (photo == null ? List.of() : List.of(photo))
          : !path.startsWith("/data/") ? List.of("7") : !"7".equals(args[0]) ? List.of()
          : path.endsWith("phones") ? phones : emails;
      for (Object row : rows) {
        // A two-column projection is ContactReader's id and display-name query, so the name goes
        // in the second column.
        cursor.addRow(projection.length == 2 ? new Object[] {row, name} : new Object[] {row});
      }
      return cursor;
    }

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Before
  public void setUpContacts() {
    // Registers the fake under ContactsContract's authority, so the app's resolver queries reach
    // it.
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
  }

  /** Picks contact 7 with the add-recipient button and returns the dialog that follows, if any. */
  Dialog pick(String name, List<String> phones, List<String> emails, byte[] photo) {
    Contacts.name = name;
    Contacts.phones = phones;
    Contacts.emails = emails;
    Contacts.photo = photo;
    // With READ_CONTACTS granted, the add button goes straight to the picker without a permission
    // request.
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    click(R.id.cmdAddRecipients);
    Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
    // Hands the picker's result back to the activity with the contact URI, as the system picker
    // would.
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(ADA)));
    idle();
    // If no dialog opened, this is still the last dialog from before.
    return ShadowDialog.getLatestDialog();
  }

  void pickAda() {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 3 by 3 pixel PNG serves as the contact photo; its width is checked after a reload.
    Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    // Two phones and one email. The selection below picks the second phone, which the saved row
    // must then show.
    Dialog dialog = pick("Ada Lovelace", List.of("+44 20 7946 0001", "+44 20 7946 0002"),
        List.of("ada@example.org"), png.toByteArray());
    ((Spinner) dialog.findViewById(R.id.spinnerPhone)).setSelection(1);
    dialog.findViewById(R.id.cmdOk).performClick();
    idle();
  }

  ViewGroup rows() {
    return activity.findViewById(R.id.layoutRecipients);
  }

  String rowText(int row, int id) {
    return ((TextView) rows().getChildAt(row).findViewById(id)).getText().toString();
  }

  void menu(int row, int id) {
    // Tapping a row opens its menu dialog, and the item is clicked in that dialog.
    rows().getChildAt(row).performClick();
    idle();
    ShadowDialog.getLatestDialog().findViewById(id).performClick();
    idle();
  }

  Intent started() {
    return shadowOf(activity).getNextStartedActivity();
  }

  Intent chosen() {
    Intent chooser = started();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // Email and share go through a chooser; the intent inside it is the one the test checks.
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  @Test
  public void addRecipientAsksForContactsThenOpensThePicker() {
    startWithFix();
    click(R.id.cmdAddRecipients);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(1001, request.requestCode);
    assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
    // Robolectric records the permission request as a started activity; after it, nothing else was
    // started.
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
    assertNull(started());

    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    // The result with code 1001 goes through MainActivity to the fragment, which then opens the
    // picker.
    activity.onRequestPermissionsResult(1001, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED});
    Intent picker = started();
    assertEquals(Intent.ACTION_PICK, picker.getAction());
    assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
  }

  @Test
  public void pickedContactIsChosenInTheDialogAndListed() {
    startWithFix();
    pickAda();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(2, ((Spinner) dialog.findViewById(R.id.spinnerPhone)).getCount());
    assertEquals("ada@example.org", ((Spinner) dialog.findViewById(R.id.spinnerEmail)).getSelectedItem());
    assertFalse(dialog.isShowing());

    // The row comes back after recreation, so the contact was stored, photo included.
    activity = controller.recreate().get();
    assertEquals(1, rows().getChildCount());
    assertEquals("Ada Lovelace", rowText(0, R.id.txtDisplayName));
    // The row info joins the chosen phone and the email with a comma and space.
    assertEquals("+44 20 7946 0002, ada@example.org", rowText(0, R.id.txtContactInfo));
    ImageView photo = rows().getChildAt(0).findViewById(R.id.imgContactIcon);
    assertEquals(3, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
  }

  @Test
  public void contactDialogTakesATypedPhoneAndRefusesNoChoice() {
    startWithFix();
    // With no phones the spinner is hidden, and a typed number is used instead.
    Dialog dialog = pick("Bea", List.of(), List.of("bea@example.org"), null);
    assertEquals(View.GONE, dialog.findViewById(R.id.spinnerPhone).getVisibility());
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtPhone).getVisibility());
    ((TextView) dialog.findViewById(R.id.txtPhone)).setText("555 0100");
    dialog.findViewById(R.id.cmdOk).performClick();
    idle();
    assertEquals("555 0100, bea@example.org", rowText(0, R.id.txtContactInfo));

    // With no phone and no email there is a toast, and no dialog opens.
    pick("Cy", List.of(), List.of(), null);
    assertEquals(app.getString(R.string.fragment_main_nocontact), ShadowToast.getTextOfLatestToast());
    assertEquals(dialog, ShadowDialog.getLatestDialog());

    // A single blank phone and no email is no choice: OK shows a toast and leaves the dialog open,
    // and Cancel adds nothing.
    dialog = pick("Dee", List.of(" "), List.of(), null);
    dialog.findViewById(R.id.cmdOk).performClick();
    assertEquals(app.getString(R.string.activity_contact_choosecontact), ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.cmdCancel).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertEquals(1, rows().getChildCount());

    // A blank phone plus a typed email is accepted, and the row lists only the email.
    dialog = pick("Eve", List.of(" "), List.of(), null);
    ((TextView) dialog.findViewById(R.id.txtEmail)).setText("eve@example.org");
    dialog.findViewById(R.id.cmdOk).performClick();
    idle();
    assertEquals("eve@example.org", rowText(1, R.id.txtContactInfo));
  }

  @Test
  public void recipientMenuSendsToItAndDeletesIt() {
    startWithFix();
    pickAda();
    menu(0, R.id.cmdMenuSms);
    Intent sms = started();
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    // The SMS goes by SENDTO to the phone chosen in the dialog, with the filled template in
    // sms_body.
    assertEquals("smsto:+44 20 7946 0002", sms.getData().toString());
    assertEquals(SMS_TEXT, sms.getStringExtra("sms_body"));

    menu(0, R.id.cmdMenuEmail);
    Intent email = chosen();
    assertEquals("mailto", email.getData().getScheme());
    // The mailto part ends in a semicolon after the address.
    assertEquals("ada@example.org;", email.getData().getSchemeSpecificPart());
    assertEquals(MessageDefaults.EMAIL_SUBJECT, email.getStringExtra(Intent.EXTRA_SUBJECT));
    // The email text keeps the address on separate lines, unlike the SMS.
    assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Address:" + PARIS));

    menu(0, R.id.cmdMenuShare);
    assertEquals(Intent.ACTION_SEND, chosen().getAction());

    menu(0, R.id.cmdMenuDelete);
    assertEquals(0, rows().getChildCount());
    // Deleting removes the row and the contact's stored keys; the first saved contact is stored
    // under suffix 1.
    assertNull(AppPrefs.getStringPref(app, "name_1", null));
    assertNull(AppPrefs.getStringPref(app, "phone_1", null));
  }

  @Test
  public void sendToAllSkipsRecipientsWithoutThatAddress() {
    Contact onlyPhone = new Contact();
    onlyPhone.setName("Al");
    onlyPhone.setPhone("111");
    Contact onlyEmail = new Contact();
    onlyEmail.setName("Bo");
    onlyEmail.setEmail("bo@example.org");
    // Saved before start, so the Main section loads both as rows.
    AppPrefs.saveContact(app, onlyPhone);
    AppPrefs.saveContact(app, onlyEmail);
    startWithFix();
    assertEquals(2, rows().getChildCount());

    click(R.id.cmdSmsAll);
    // SMS to all goes only to the contact with a phone, and email to all only to the one with an
    // email.
    assertEquals("smsto:111", started().getData().toString());
    click(R.id.cmdEmailAll);
    assertEquals("bo@example.org;", chosen().getData().getSchemeSpecificPart());
  }

  @Test
  public void shareAsTextOrToAMapApp() {
    startWithFix();
    click(R.id.cmdShareAll);
    Intent text = chosen();
    assertEquals(Intent.ACTION_SEND, text.getAction());
    // Share type 0, the default, sends the share template as text.
    assertEquals("Position:48.8583701, 2.2944813,\nAccuracy:13m,\nDirect link:https://maps.google.com/"
        + "maps?q=48.8583701,2.2944813,\nAddress:" + PARIS + "\n", text.getStringExtra(Intent.EXTRA_TEXT));

    AppPrefs.putIntPref(app, "share_mimetype", 2);
    click(R.id.cmdShareAll);
    // Type 2 starts nothing while no app handles geo URIs.
    assertNull(started());

    ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.Map");
    IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
    geo.addCategory(Intent.CATEGORY_DEFAULT);
    geo.addDataScheme("geo");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, geo);
    click(R.id.cmdShareAll);
    // With a geo handler installed, type 2 sends the bare coordinates.
    assertEquals("geo:48.8583701,2.2944813", started().getData().toString());

    AppPrefs.putIntPref(app, "share_mimetype", 1);
    click(R.id.cmdShareAll);
    // Type 1 adds a labelled query and zoom 20.
    assertEquals("geo:48.8583701,2.2944813?q=48.8583701,2.2944813(Current location)&z=20",
        Uri.decode(started().getData().toString()));
  }

  @Test
  public void nothingIsSentWithoutALocationOrRecipients() {
    start(true);
    click(R.id.cmdSmsAll);
    // Without a fix, the SMS tap only shows the no-location toast.
    assertEquals(app.getString(R.string.err_no_location), ShadowToast.getTextOfLatestToast());
    click(R.id.cmdShareAll);
    click(R.id.cmdEmailAll);
    assertNull(started());

    fix(48.8583701, 2.2944813, 12.6f);
    click(R.id.cmdSmsAll);
    click(R.id.cmdEmailAll);
    // The five taps, with and without a fix, gave five toasts in all. With a fix but no
    // recipients, the last toast is the no-contact error.
    assertEquals(5, ShadowToast.shownToastCount());
    assertEquals(app.getString(R.string.fragment_main_error_nocontact), ShadowToast.getTextOfLatestToast());
    assertNull(started());
  }

  @Test
  public void contactIdsFreedByADeleteAreReused() {
    for (String name : new String[] {"A", "B", "C"}) {
      Contact contact = new Contact();
      contact.setName(name);
      AppPrefs.saveContact(app, contact);
    }
    // Index 1 holds the second saved contact, B.
    Contact b = (Contact) AppPrefs.loadContacts(app).get(1);
    AppPrefs.deleteContact(app, b);
    Contact d = new Contact();
    d.setName("D");
    AppPrefs.saveContact(app, d);
    List<Contact> contacts = AppPrefs.loadContacts(app);
    // The id freed by B's delete is given to D, which then loads in B's place, and the count stays
    // at three.
    assertEquals("D", contacts.get(1).getName());
    assertEquals("2", contacts.get(1).getId());
    assertEquals(3, contacts.size());
  }
}
