/*
 * Drives the launcher activity under Robolectric to check message templates: the config section's
 * spinners, the template list dialog and its add, edit and delete flow, inserting tags at the
 * cursor, saving through AppPrefs, and the rate toast that must be dealt with before templates can
 * be edited. Screen actions go through LauncherSetup's start, click and idle helpers. Dialogs are
 * found with ShadowDialog's latest dialog, so each step reads whichever dialog the previous press
 * opened.
 */
package com.welledor.locman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welledor.locman.helpers.AppPrefs;
import com.welledor.locman.model.Contact;
import com.welledor.locman.model.Template;
import com.welledor.locman.ui.CustomToastDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TemplatesTest extends LauncherSetup {
  static final String STORE = "market://details?id=com.welledor.locman";

  Spinner spinner(int id) {
    return activity.findViewById(id);
  }

  /**
   * Returns the dialog shown most recently, so callers must fetch it right after the press that
   * opened it.
   */
  Dialog latest() {
    return ShadowDialog.getLatestDialog();
  }

  /**
   * Idles after the click so work posted by the click has run before the test asserts anything.
   */
  void press(Dialog dialog, int id) {
    dialog.findViewById(id).performClick();
    idle();
  }

  /** Opens the SMS template list, pressing Rate on the toast dialog first. */
  ListView openSmsTemplates() {
    click(R.id.cmdSectionConfig);
    click(R.id.cmdEditSmsTemplate);
    // The first edit press only shows the rate toast; pressing its button unlocks editing, and the
    // second press then opens the TemplateListDialog.
    press(latest(), R.id.cmdToastButton);
    click(R.id.cmdEditSmsTemplate);
    return ((TemplateListDialog) latest()).findViewById(R.id.listViewTemplate);
  }

  /**
   * Fills the dialog that is currently shown and places the cursor. For example, "at  now" with
   * the cursor at 3 puts the cursor between the two spaces, so an inserted #lat gives "at #lat
   * now".
   */
  Dialog detail(String name, String body, int cursor) {
    Dialog detail = latest();
    ((EditText) detail.findViewById(R.id.txtTemplateName)).setText(name);
    EditText value = detail.findViewById(R.id.txtTemplateValue);
    value.setText(body);
    value.setSelection(cursor);
    return detail;
  }

  String body(Dialog detail) {
    return ((EditText) detail.findViewById(R.id.txtTemplateValue)).getText().toString();
  }

  @Test
  public void templatesSectionShowsTheDefaultsAndKeepsTheChoice() {
    start(true);
    click(R.id.cmdSectionConfig);
    // Each template spinner starts with four default templates, and the share MIME type spinner
    // has three choices.
    assertEquals(4, spinner(R.id.spTemplateSMS).getCount());
    assertEquals(4, spinner(R.id.spTemplateEmail).getCount());
    assertEquals(4, spinner(R.id.spTemplateShare).getCount());
    assertEquals(3, spinner(R.id.spShareMimeType).getCount());
    spinner(R.id.spTemplateSMS).setSelection(3);
    spinner(R.id.spShareMimeType).setSelection(1);

    click(R.id.cmdSectionMain);
    // The choices are checked only after leaving the section; index 3's body is stored as the
    // current SMS template.
    assertEquals("Position:#lat, #long", AppPrefs.getStringPref(app, "template_current_sms", null));
    assertEquals(1, AppPrefs.getIntPref(app, "share_mimetype", -1));
    click(R.id.cmdSectionConfig);
    assertEquals(3, spinner(R.id.spTemplateSMS).getSelectedItemPosition());
    assertEquals(1, spinner(R.id.spShareMimeType).getSelectedItemPosition());
  }

  @Test
  public void theChosenTemplateIsTheOneSent() {
    Contact al = new Contact();
    al.setName("Al");
    al.setPhone("111");
    AppPrefs.saveContact(app, al);
    startWithFix();
    click(R.id.cmdSectionConfig);
    spinner(R.id.spTemplateSMS).setSelection(3);
    spinner(R.id.spTemplateShare).setSelection(2);
    click(R.id.cmdSectionMain);

    click(R.id.cmdSmsAll);
    // #lat and #long in the chosen template are replaced by the coordinates of the fix.
    assertEquals("Position:48.8583701, 2.2944813",
        shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
    click(R.id.cmdShareAll);
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // Share template index 2 also fills in the accuracy, here 13m.
    assertEquals("Position:48.8583701, 2.2944813,\nAccuracy:13m,\n", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void editingWaitsBehindTheRateToast() {
    start(true);
    click(R.id.cmdSectionConfig);
    click(R.id.cmdEditSmsTemplate);
    Dialog toast = latest();
    assertTrue(toast instanceof CustomToastDialog);
    assertEquals(app.getString(R.string.activity_rate_text),
        ((TextView) toast.findViewById(R.id.txtToastText)).getText().toString());
    // Eight idle seconds are enough for the toast to close on its own without a press.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    assertFalse(toast.isShowing());

    click(R.id.cmdEditSmsTemplate);
    toast = latest();
    press(toast, R.id.cmdToastButton);
    assertFalse(toast.isShowing());
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals(STORE, store.getDataString());
    click(R.id.cmdEditSmsTemplate);
    assertTrue(latest() instanceof TemplateListDialog);
  }

  @Test
  public void templateListAddsEditsDeletesAndSavesOnClose() {
    start(true);
    ListView list = openSmsTemplates();
    Dialog listDialog = latest();
    assertEquals(4, list.getCount());

    press(listDialog, R.id.cmdAdd);
    Dialog detail = detail("Short", "at  now", 3);
    press(detail, R.id.cmdAddLat);
    assertEquals("at #lat now", body(detail));
    press(detail, R.id.cmdOk);
    assertEquals(5, list.getCount());

    // Clicking a row opens a menu dialog with edit and delete actions.
    list.performItemClick(null, 0, 0);
    idle();
    press(latest(), R.id.cmdMenuEdit);
    assertEquals("Position:#lat, #long, Accuracy:#acc, Direct link:#glink, Address:#addr", body(latest()));
    press(detail("All", "#addr", 0), R.id.cmdOk);
    // Deleting row 1 brings the count from 5 back to 4.
    list.performItemClick(null, 1, 1);
    idle();
    press(latest(), R.id.cmdMenuDelete);
    assertEquals(4, list.getCount());

    listDialog.dismiss();
    idle();
    // Row 0 now holds the edited body. The added template was at index 4 and moves to index 3
    // after row 1 is deleted, which the spinner's item 3 also shows.
    List<Template> saved = AppPrefs.loadTemplates(app, 1);
    assertEquals("#addr", saved.get(0).getBody());
    assertEquals("at #lat now", saved.get(3).getBody());
    assertEquals("Short", spinner(R.id.spTemplateSMS).getAdapter().getItem(3).toString());
  }

  @Test
  public void tagsGoInsideTheTextOrAtItsEnd() {
    start(true);
    openSmsTemplates();
    press(latest(), R.id.cmdAdd);
    // With the cursor at 0 both tags go after the text. After setSelection(2), #long goes in at 2
    // and #addr follows it, so the cursor ends up after each inserted tag.
    Dialog detail = detail("", "ab", 0);
    press(detail, R.id.cmdAddAcc);
    assertEquals("ab#acc", body(detail));
    press(detail, R.id.cmdAddGoogleLink);
    assertEquals("ab#acc#glink", body(detail));
    ((EditText) detail.findViewById(R.id.txtTemplateValue)).setSelection(2);
    press(detail, R.id.cmdAddLong);
    press(detail, R.id.cmdAddAddr);
    assertEquals("ab#long#addr#acc#glink", body(detail));
  }

  @Test
  public void savingFewerTemplatesLeavesNoOldOnes() {
    List<Template> templates = new ArrayList<>();
    for (int i = 0; i < 5; i++) {
      templates.add(new Template("t" + i, "b" + i));
    }
    // Saving five templates and then two must remove the keys for indices 2 to 4 of list 2, so no
    // stale name or value keys are left behind.
    AppPrefs.saveTemplates(app, 2, templates);
    AppPrefs.saveTemplates(app, 2, templates.subList(0, 2));
    assertEquals(2, AppPrefs.loadTemplates(app, 2).size());
    assertNull(AppPrefs.getStringPref(app, "template_name_2_4", null));
    assertNull(AppPrefs.getStringPref(app, "template_val_2_2", null));
  }

  @Test
  public void aboutSectionRateOpensTheStorePage() {
    start(true);
    click(R.id.cmdSectionRate);
    click(R.id.cmdRate);
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals(STORE, store.getDataString());
    // Rating from the about section also makes templates editable.
    assertTrue(AppPrefs.canEditTemplates(app));
  }
}
