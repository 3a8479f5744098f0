/*
 * Drives the Audio screen under Robolectric and checks what its image toggle, list checkboxes and
 * menu items change. setUp fills the contacts provider first, then opens the activity through the
 * manifest's AUDIO action. Tests then check the default shared preferences, the SmartContact
 * table, the started and stopped services, the toast and the views.
 */
package com.lorvenia.silentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	/**
	 * Kept so a test can pause and resume the same Audio instance rather than building a new one.
	 */
	ActivityController<? extends Activity> main;
	Audio audio;
	/**
	 * This is the same default store that the Preferences screen writes to, so values set there
	 * are visible here.
	 */
	SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		Launch.addContacts();
		main = Launch.follow(new Intent("android.intent.action.AUDIO"));
		audio = (Audio) main.get();
		sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void toggleFlipsStatusAndStartsThenStopsService() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		ComponentName service = new ComponentName(audio, SilentModeService.class);

		// The first click is expected to turn the status on everywhere: the preference, the label,
		// a toast, the on image, a started service and a 45 ms vibration.
		audio.iv.performClick();
		assertTrue(sp.getBoolean("idStatus", false));
		assertEquals("Service Activated", audio.t2.getText().toString());
		assertEquals("Service Activated", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bt_on, shadowOf(audio.iv.getDrawable()).getCreatedFromResId());
		// getNextStartedService takes the next entry from Robolectric's queue of started services,
		// so each start is seen only once.
		assertEquals(service, app.getNextStartedService().getComponent());
		assertEquals(45, shadowOf((Vibrator) audio.getSystemService(Audio.VIBRATOR_SERVICE)).getMilliseconds());

		// The second click is expected to undo each effect of the first; the stop is read from the
		// separate queue of stopped services.
		audio.iv.performClick();
		assertFalse(sp.getBoolean("idStatus", true));
		assertEquals("Service Deactivated", audio.t2.getText().toString());
		assertEquals("Service Deactivated", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bt_off, shadowOf(audio.iv.getDrawable()).getCreatedFromResId());
		assertEquals(service, app.getNextStoppedService().getComponent());
	}

	@Test
	public void tickingARowWritesItsFlag() {
		// populateItems makes the ListView create its child rows; without it getChildAt(0) would
		// return null.
		shadowOf(audio.lv).populateItems();
		CheckBox adam = (CheckBox) audio.lv.getChildAt(0).findViewById(R.id.checkbox);
		// A second SmartContact handle reads the flags as stored, apart from the cursor that the
		// activity holds.
		SmartContact entry = new SmartContact(audio).open();

		// Each click flips the stored flag of the first row, from "0" to "1" and then back to "0".
		adam.performClick();
		assertEquals("1", entry.getStatus().get(0));
		// clickHandler requeried the list's cursor, so it reads the new flag
		audio.cr.moveToFirst();
		assertEquals("1", audio.cr.getString(audio.cr.getColumnIndex(SmartContact.KEY_CHECKED)));

		adam.performClick();
		assertEquals("0", entry.getStatus().get(0));
		entry.close();
	}

	@Test
	public void settingsFromTheMenuShowOnResume() throws Exception {
		// clickMenuItem runs the activity's menu handling for that item id, and the intent that it
		// starts is then resolved through the manifest.
		shadowOf(audio).clickMenuItem(R.id.idSettings);
		Preferences settings = (Preferences) Launch.follow(shadowOf(audio).getNextStartedActivity()).get();
		((CheckBoxPreference) settings.findPreference("idStatus")).setChecked(true);
		// Pausing and resuming the same activity is expected to make it reread the status
		// preference set on the settings screen.
		main.pause().resume();
		assertEquals("Service Activated", audio.t2.getText().toString());
	}

	@Test
	public void contactFromTheMenu() throws Exception {
		// The menu's contact item is expected to open Feedback with its text and image present.
		shadowOf(audio).clickMenuItem(R.id.idContact);
		Feedback contact = (Feedback) Launch.follow(shadowOf(audio).getNextStartedActivity()).get();
		assertEquals("Follow us", ((TextView) contact.findViewById(R.id.tFb)).getText().toString());
		assertNotNull(((ImageView) contact.findViewById(R.id.fb)).getDrawable());
	}
}
