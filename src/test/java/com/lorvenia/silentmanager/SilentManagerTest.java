/*
 * Launches the app as the launcher does and checks the SmartContact table it leaves and the screen
 * it opens next. table() reads four columns of every row, sorted by name and joined with "|", so
 * each row compares as name|checked|contact id|mobile.
 */
package com.lorvenia.silentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SilentManagerTest {

	@Before
	public void setUp() throws Exception {
		Launch.addContacts();
	}

	/**
	 * Opens its own handle and closes both the cursor and the handle, so it can be called
	 * repeatedly within a test.
	 */
	private List<String> table() {
		SmartContact entry = new SmartContact(RuntimeEnvironment.getApplication()).open();
		Cursor c = entry.getDatabase().query(SmartContact.DATABASE_TABLE, new String[] { SmartContact.KEY_NAME,
				SmartContact.KEY_CHECKED, SmartContact.KEY_CONTACT_ID, SmartContact.KEY_MOBILE },
				null, null, null, null, SmartContact.KEY_NAME);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext())
			rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
		c.close();
		entry.close();
		return rows;
	}

	/** Contacts without a number get ten zeros, short numbers stay whole, long ones keep 10 digits. */
	@Test
	public void launchCopiesContactsThenOpensMainScreen() throws Exception {
		ActivityController<? extends Activity> launcher = Launch.launch();
		// Contact ids are the provider's autoincrement ids, so they follow the order of lines in
		// the contacts file. Every checked flag starts at "0".
		assertEquals(Arrays.asList("Adam Brooks|0|2|0207946000", "Luca Rossi|0|4|112",
				"Mia Chen|0|3|0000000000", "Zoe Martin|0|1|5551234567"), table());

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("android.intent.action.AUDIO", next.getAction());
		assertTrue(Launch.follow(next).get() instanceof Audio);

		// After pausing, the launcher is expected to be finishing, so it does not stay on the back
		// stack.
		launcher.pause();
		assertTrue(launcher.get().isFinishing());
	}

	@Test
	public void secondLaunchKeepsTheTable() throws Exception {
		Launch.launch();
		SmartContact entry = new SmartContact(RuntimeEnvironment.getApplication()).open();
		// A flag set between two launches must survive the second launch.
		entry.updateStatus("Zoe Martin", "1");
		entry.close();
		Launch.launch();
		// Four rows after two launches show that the second copy adds no duplicates.
		assertEquals(4, table().size());
		assertTrue(table().contains("Zoe Martin|1|1|5551234567"));
	}
}
