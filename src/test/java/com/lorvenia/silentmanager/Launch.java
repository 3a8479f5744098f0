/*
 * Shared test helpers plus one printing run. addContacts fills the contacts provider, follow
 * resolves an intent through the manifest and builds the activity, and launch starts the launcher
 * activity and waits for its background work and main-thread queue. Tests call addContacts before
 * launching or opening screens, because the app's table is expected to mirror the provider's
 * contacts.
 */
package com.lorvenia.silentmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.widget.ListAdapter;

import contacts.ContactsProvider;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app on Robolectric: registers the contacts stand-in, fills it from stubs/contacts.txt,
 * launches SilentManager, follows the intent that it starts and prints the main screen.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/**
	 * Each line of the file must hold at least one comma. Splitting "Name," with limit -1 gives
	 * ["Name", ""]; without the limit it would give ["Name"], and fields[1] would throw.
	 */
	static void addContacts() throws Exception {
		// Registers the provider under ContactsContract.AUTHORITY, so the app's resolver queries
		// on contacts and phones reach it.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (String line : Files.readAllLines(Paths.get("stubs/contacts.txt"))) {
			String[] fields = line.split(",", -1);
			ContentValues contact = new ContentValues();
			contact.put(Contacts.DISPLAY_NAME, fields[0]);
			// The id is taken from the end of the returned URI and becomes the contact_id of the
			// phone row. The ids run 1, 2, 3 in file order.
			long id = ContentUris.parseId(resolver.insert(Contacts.CONTENT_URI, contact));
			// An empty number adds no phone row, so the provider's view reports has_phone_number
			// as 0 for that contact.
			if (!fields[1].isEmpty()) {
				ContentValues phone = new ContentValues();
				phone.put(Data.CONTACT_ID, id);
				phone.put(Phone.NUMBER, fields[1]);
				resolver.insert(Phone.CONTENT_URI, phone);
			}
		}
	}

	/** Starts the activity that the manifest names for this intent. */
	static ActivityController<? extends Activity> follow(Intent intent) throws Exception {
		// MATCH_DEFAULT_ONLY accepts only activities that declare the DEFAULT category. If nothing
		// matches, resolveActivity returns null and this line throws.
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
		// setup() runs the activity through create, start, postCreate, resume and visible before
		// returning the controller.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
	}

	/** Launches SilentManager as the launcher does and waits for its background task. */
	static ActivityController<? extends Activity> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ActivityController<? extends Activity> launcher =
				follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// AsyncTask runs its tasks one after another, so this one ends after DataTask.
		FutureTask<Void> after = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		// Blocks until the queued no-op task has run, which means every earlier serial task has
		// finished too.
		after.get();
		// Idling the main looper then runs onPostExecute and anything else those tasks posted,
		// such as starting the next activity.
		shadowOf(Looper.getMainLooper()).idle();
		return launcher;
	}

	@Test
	public void run() throws Exception {
		addContacts();
		launch();
		// The launcher is expected to start the next screen, which is followed here to get the
		// Audio activity.
		Audio audio = (Audio) follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
		// Prints the indicator label of each of the two tabs, looked up by tag.
		for (String tag : new String[] { "tag 1", "tag 2" })
			System.out.println("tab: " + shadowOf(shadowOf(audio.th).getSpecByTag(tag)).getIndicatorLabel());
		System.out.println(audio.t1.getText() + "\n" + audio.t10.getText() + "\n" + audio.t2.getText());
		ListAdapter rows = audio.lv.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Passing a null convertView makes the adapter inflate a fresh row, whose tag holds
			// the ViewHolder read below.
			ViewHolder row = (ViewHolder) rows.getView(i, null, audio.lv).getTag();
			System.out.println((row.getCheckBox().isChecked() ? "[x] " : "[ ] ") + row.getTextView().getText());
		}
	}
}
