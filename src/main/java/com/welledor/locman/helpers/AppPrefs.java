/*
 * Persists contacts, message templates and assorted flags in private SharedPreferences using
 * suffixed keys. Contacts occupy numbered slots from 1 up to lastContactId, each with name_,
 * phone_, email_ and icon_ keys. A slot counts as used only when its name key exists, so deletions
 * leave gaps that loading skips and saving refills. Templates are stored per settings group as
 * template_name_/template_val_ pairs indexed from 0, with a lastTemplateId_ count, and fall back
 * to built-in defaults when none are saved. Each write method opens its own editor and commits
 * synchronously.
 */
package com.welledor.locman.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welledor.locman.LocManApplication;
import com.welledor.locman.R;
import com.welledor.locman.model.Contact;
import com.welledor.locman.model.Template;
import com.welledor.locman.util.ImageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All values live in the one "locmanpref" file.
 */
public class AppPrefs {
	/**
	 * Writes the contact into the first free slot. A null field leaves its key unset, and the icon
	 * is stored as Base64 of the drawable's bytes.
	 */
	public static void saveContact(Context ctx, Contact contact){
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// Example: names stored at slots 1, 2 and 4 give id 3, and lastContactId stays 4 because 3
		// is not greater.
		int id = nextContactId(pref);
		
		if (contact.getName() != null) {
			editor.putString("name_" + id, contact.getName());
		}
		
		if (contact.getPhone() != null) {
			editor.putString("phone_" + id, contact.getPhone());
		}
		
		if (contact.getEmail() != null) {
			editor.putString("email_" + id, contact.getEmail());
		}
		
		if (contact.getIcon() != null) {
			String encoded = encodeBytes(ImageUtils.drawableToBytes(contact.getIcon()));
			if (encoded != null) {
				editor.putString("icon_" + id, encoded);
			}
		}
		
		// This method only raises the upper bound, so loadContacts keeps scanning up to the
		// highest slot saved here.
		if (id > pref.getInt("lastContactId", 0)) {
			editor.putInt("lastContactId", id);
		}
		
		// commit writes synchronously, so the next nextContactId call already sees this slot as
		// taken.
		editor.commit();
	}
	
	/**
	 * Scans slots 1 through lastContactId and builds a Contact for each slot that has a name.
	 * Returns null when lastContactId is 0 or unset, but an empty list when every slot in range is
	 * a gap.
	 */
	public static List loadContacts(Context ctx) {
		
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);
		final int lastIndex = pref.getInt("lastContactId", 0);
		List contacts = null;
		
		if (lastIndex > 0) {
			contacts = new ArrayList();
			
			for (int i = 1; i <= lastIndex; ++i) {
				
				if (pref.getString("name_"+ i, null) != null) {
					Contact contact = new Contact();
					contact.setName(pref.getString("name_"+ i, null));
					contact.setEmail(pref.getString("email_"+ i, null));
					contact.setPhone(pref.getString("phone_"+ i, null));
					// The slot number becomes the id string that deleteContact uses to rebuild the
					// keys.
					contact.setId(i+"");
					
					String encoded = pref.getString("icon_"+ i, null);
					if (encoded != null) {
						contact.setIcon(decodeIcon(ctx, encoded));
					}
					
					contacts.add(contact);
				}
			}
		}
		
		return contacts;
	}
	
	/**
	 * Returns the lowest slot from 1 upward that has no name key, stopping at the first gap rather
	 * than after the highest slot.
	 */
	public static int nextContactId(SharedPreferences pref) {
		int i = 1;
		while (pref.getString("name_"+ i, null) != null) {
			i++;
		}
		
		return i;
	}
	
	/**
	 * Base64.DEFAULT inserts line breaks; decodeIcon decodes with the same flag, so the round trip
	 * matches.
	 */
	public static String encodeBytes(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
	
	public static Drawable decodeIcon(Context ctx, String base64) {
		byte[] data = Base64.decode(base64, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return new BitmapDrawable(ctx.getResources(), bitmap);
	}
	
	/**
	 * Removes the slot's four keys but leaves lastContactId alone, creating a gap that
	 * loadContacts skips and nextContactId refills.
	 */
	public static void deleteContact(Context ctx, Contact contact) {
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		String id = contact.getId();
		
		editor.remove("name_" + id);
		editor.remove("phone_" + id);
		editor.remove("email_" + id);
		editor.remove("icon_" + id);
		
		editor.commit();
	}
	
	/**
	 * A null value skips the put but still commits, leaving any stored value unchanged.
	 */
	public static void putStringPref(Context ctx, String name, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();

		if (value != null) {
			editor.putString(name, value);
		}

		editor.commit();
	}
	
	/**
	 * Negative values are not written: passing -1 keeps the previous value, while 0 and above are
	 * stored.
	 */
	public static void putIntPref(Context ctx, String name, int value) {
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();

		if (value > -1) {
			editor.putInt(name, value);
		}

		editor.commit();
	}

	/**
	 * As with putIntPref, a negative value leaves the stored long untouched.
	 */
	public static void putLongPref(Context ctx, String name, long value) {
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();

		if (value > -1l) {
			editor.putLong(name, value);
		}

		editor.commit();
	}

	/**
	 * Returns true once rate_start_time lies more than 8000 ms in the past, or whenever rate_flag
	 * is already 20. A true result stores 20, so every later call also returns true. If
	 * rate_start_time was never stored, savedTime defaults to now and only the flag can trigger.
	 * Example: saved 1000 and now 9500 give 9000 < 9500, which is true.
	 */
	public static boolean shouldShowRateDialog(Context ctx) {
		final long delayMillis = 8000l; // 8 seconds
		final long now = new Date().getTime();
		final long savedTime = getLongPref(ctx, "rate_start_time", now);
		final int rateFlag = getIntPref(ctx, "rate_flag", 10);
		boolean showDialog = false;

		if (rateFlag == 20 || savedTime + delayMillis < now) {
			showDialog = true;
			putIntPref(ctx, "rate_flag", 20);
		}

		return showDialog;
	}

	/**
	 * True once the user went to rate the app (RateFragment.rateApp).
	 */
	public static boolean canEditTemplates(Context ctx) {
		// Any stored value other than 1, including the default 0, yields false.
		return getIntPref(ctx, "rate_app_clicked", 0) == 1;
	}

	public static String getStringPref(Context ctx, String name, String def) {
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);
		return pref.getString(name, def);
	}
	
	public static int getIntPref(Context ctx, String name, int def) {
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);
		return pref.getInt(name, def);
	}

	public static long getLongPref(Context ctx, String name, long def) {
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);
		return pref.getLong(name, def);
	}

	/**
	 * Binds the loaded templates to the spinner, where ArrayAdapter shows each item's toString,
	 * the template title. The list is returned so callers can map the selected position back to
	 * its Template.
	 */
	public static List populateTemplateSpinner(Context ctx, Spinner spinner, int settings) {
		List<Template> templates = loadTemplates(LocManApplication.getAppContext(), settings);

		ArrayAdapter adapter = new ArrayAdapter(ctx, android.R.layout.simple_spinner_item, templates);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		return templates;
	}

	public static List loadTemplates(Context ctx, int settings) {
		List<Template> templates = null;
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);

		// The count key holds how many templates are saved for this group; their keys run from
		// index 0 to count-1.
		int count = pref.getInt("lastTemplateId_" + settings, 0);
		if (count > 0) {
			templates = new ArrayList<Template>();

			for (int i = 0; i < count; i++) {
				String namePref   = "template_name_" + settings + "_" +  i;
				String valuePref  = "template_val_" + settings + "_" + i;

				Template template = new Template();
				// Missing keys fall back to "N/A" for the title and an empty body.
				template.setTitle(pref.getString(namePref, "N/A"));
				template.setBody(pref.getString(valuePref, ""));

				templates.add(template);
			}
		}
		// Defaults are built only when nothing is saved, and they are not written back. Groups 1,
		// 2 and 3 each get four templates, ranging from all fields down to bare coordinates. Group
		// 1 keeps them on one line, while 2 and 3 put fields on separate lines. Any other group
		// returns an empty list.
		if (templates == null) {
			templates = new ArrayList<Template>();
			Resources r = LocManApplication.getAppContext().getResources();

			if (settings == 1) {
				templates.add(new Template(r.getString(R.string.prefference_templ_all), "Position:#lat, #long, Accuracy:#acc, Direct link:#glink, Address:#addr"));
				templates.add(new Template(r.getString(R.string.prefference_templ_posmap), "Position:#lat, #long, Accuracy:#acc, Direct link:#glink"));
				templates.add(new Template(r.getString(R.string.prefference_templ_posfull), "Position:#lat, #long, Accuracy:#acc"));
				templates.add(new Template(r.getString(R.string.prefference_templ_pos), "Position:#lat, #long"));
			} else if (settings == 2) {
				templates.add(new Template(r.getString(R.string.prefference_templ_all), "Position:#lat, #long,\nAccuracy:#acc,\nDirect link:#glink,\nAddress:#addr\n"));
				templates.add(new Template(r.getString(R.string.prefference_templ_posmap), "Position:#lat, #long,\nAccuracy:#acc,\nDirect link:#glink"));
				templates.add(new Template(r.getString(R.string.prefference_templ_posfull), "Position:#lat, #long,\nAccuracy:#acc,\n"));
				templates.add(new Template(r.getString(R.string.prefference_templ_pos), "Position:#lat, #long"));
			} else if (settings == 3) {
				templates.add(new Template(r.getString(R.string.prefference_templ_all), "Position:#lat, #long,\nAccuracy:#acc,\nDirect link:#glink,\nAddress:#addr\n"));
				templates.add(new Template(r.getString(R.string.prefference_templ_posmap), "Position:#lat, #long,\nAccuracy:#acc,\nDirect link:#glink"));
				templates.add(new Template(r.getString(R.string.prefference_templ_posfull), "Position:#lat, #long,\nAccuracy:#acc,\n"));
				templates.add(new Template(r.getString(R.string.prefference_templ_pos), "Position:#lat, #long"));
			}
		}
		
		return templates;
	}
	
	/**
	 * Replaces the whole group. Old keys at indices below the stored count are removed, the new
	 * list is written from index 0, and the count is set to the new size.
	 */
	public static void saveTemplates(Context ctx, int settings, List<Template> templates) {
		SharedPreferences pref = ctx.getSharedPreferences("locmanpref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		
		// Example: a stored count of 5 and three new templates remove indices 3 and 4 and
		// overwrite indices 0 to 2 in the same commit.
		int count = pref.getInt("lastTemplateId_" + settings, 0);
		// first clean leftovers
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				String namePref = "template_name_" + settings + "_" + i;
				String valuePref = "template_val_" + settings + "_" + i;

				if (pref.getString(namePref, null) != null) {
					editor.remove(namePref);
					editor.remove(valuePref);
				}
			}
		}
		
		if (templates != null && templates.size() > 0) {

			for (int i = 0; i < templates.size(); ++i) {

				String namePref   = "template_name_" + settings + "_" + i;
				String valuePref  = "template_val_" + settings + "_" + i;

				final Template template = templates.get(i);
				editor.putString(namePref, template.getTitle());
				editor.putString(valuePref, template.getBody());
			}
		}
		
		// loadTemplates reads exactly this many indices. An empty list stores 0, so the built-in
		// defaults come back on the next load.
		editor.putInt("lastTemplateId_" + settings, templates.size());
		editor.commit();
	}
}
