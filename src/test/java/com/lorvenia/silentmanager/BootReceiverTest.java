/*
 * Checks that the receiver registered for ACTION_BOOT_COMPLETED starts SilentModeService only when
 * the "idBootStart" preference is true and the intent carries the boot action.
 */
package com.lorvenia.silentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowApplication shadowApp = shadowOf(app);
	Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

	@Test
	public void bootStartsTheServiceOnlyWhenChosen() {
		app.sendBroadcast(boot);
		// Delivery is posted to the main looper, so it must be idled before the started-service
		// queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowApp.getNextStartedService());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("idBootStart", true).commit();
		// Calling the boot receiver directly with a screen-on intent shows that the preference
		// alone does not start the service: the action must also match.
		shadowApp.getReceiversForIntent(boot).get(0).onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(shadowApp.getNextStartedService());

		app.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SilentModeService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
	}
}
