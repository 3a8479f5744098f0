/*
 * Checks how ServiceReceiver reacts to a ringing call. setUp ticks one contact in SmartContact,
 * turns on "idStatus" and "idSmartSilent", sets the ringer to silent and the alarm volume to 5. It
 * also registers the default ringtone with ShadowMediaPlayer. Each test rings through the shadow
 * telephony manager and then reads the receiver's player r and its phoneListener field.
 */
package com.lorvenia.silentmanager;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ServiceReceiverTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
	AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	/**
	 * The same intent serves to send the broadcast and to look up the receiver registered for it.
	 */
	Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
			.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
	ShadowTelephonyManager telephony;
	ServiceReceiver receiver;

	@Before
	public void setUp() throws Exception {
		Launch.addContacts();
		SmartContact entry = new SmartContact(app).open();
		entry.initialize();
		entry.updateStatus("Zoe Martin", "1");
		entry.close();
		sp.edit().putBoolean("idStatus", true).putBoolean("idSmartSilent", true).commit();
		// ShadowMediaPlayer needs media info for a data source before a player using that source
		// can be prepared and played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
				new ShadowMediaPlayer.MediaInfo());
		// A silent ringer is the starting condition in which a ticked caller is expected to be
		// heard.
		am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// A nonzero alarm volume, so playback on the alarm stream is audible.
		am.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// Takes the first receiver that the manifest registers for the phone-state action, cast to
		// ServiceReceiver so its fields can be read.
		receiver = (ServiceReceiver) shadowOf(app).getReceiversForIntent(phoneState).get(0);
	}

	/** The phone-state broadcast comes when the state changes, so the listener hears the call at once. */
	private void ring(String number) {
		// The state is set before the broadcast, so the listener that the receiver registers is
		// given the ringing state as soon as it registers.
		telephony.setCallState(CALL_STATE_RINGING, number);
		app.sendBroadcast(phoneState);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tickedContactRingsOnTheAlarmStreamUntilIdle() {
		// A number with a leading +1 before the stored ten digits is expected to match the ticked
		// contact.
		ring("+15551234567");
		assertTrue(receiver.r.isPlaying());
		assertEquals(AudioManager.STREAM_ALARM, receiver.r.getStreamType());
		// Returning to idle is expected to stop playback and unregister the listener, leaving
		// LISTEN_NONE.
		telephony.setCallState(CALL_STATE_IDLE, null);
		assertFalse(receiver.r.isPlaying());
		assertEquals(PhoneStateListener.LISTEN_NONE, telephony.getEventFlags());
	}

	@Test
	public void otherNumbersOrNormalRingerPlayNothing() {
		// A caller who is not ticked plays nothing.
		ring("5550000000");
		assertFalse(receiver.r.isPlaying());
		telephony.setCallState(CALL_STATE_IDLE, null);

		// With a normal ringer, even a ticked caller is expected to play nothing.
		am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ring("+15551234567");
		assertFalse(receiver.r.isPlaying());
	}

	@Test
	public void smartSilentOffListensToNothing() {
		sp.edit().putBoolean("idSmartSilent", false).commit();
		ring("+15551234567");
		// With smart silent off, the receiver is expected never to create its listener, so the
		// field stays null.
		assertNull(receiver.phoneListener);
	}
}
