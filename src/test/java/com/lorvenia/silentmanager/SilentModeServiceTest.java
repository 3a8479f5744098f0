/*
 * Runs SilentModeService with a proximity sensor whose maximum range is 5 and checks the ringer
 * mode after each reading. A reading of 0 is expected to silence the ringer, or set it to vibrate
 * when "idVibration" is on. A reading of 1 or the maximum range restores normal. Any other
 * reading, or any reading while "idStatus" is off, leaves the mode unchanged.
 */
package com.lorvenia.silentmanager;

import static android.media.AudioManager.RINGER_MODE_NORMAL;
import static android.media.AudioManager.RINGER_MODE_SILENT;
import static android.media.AudioManager.RINGER_MODE_VIBRATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SilentModeServiceTest {
	Context app = RuntimeEnvironment.getApplication();
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
	AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
	ShadowSensorManager sensors;
	ServiceController<SilentModeService> service;

	@Before
	public void setUp() {
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// With a range of 5, a reading of 5 equals the maximum and is expected to count as
		// uncovered, like 1.
		shadowOf(proximity).setMaximumRange(5);
		sensors.addSensor(proximity);
		// create is expected to register the sensor listener, and startCommand passes flags 0 and
		// start id 1.
		service = Robolectric.buildService(SilentModeService.class).create().startCommand(0, 1);
		// The status is written after the service starts, and later tests change it mid-run, so
		// the service must read it at each event.
		sp.edit().putBoolean("idStatus", true).commit();
	}

	private int ringerAfter(float reading) {
		// Robolectric calls every registered listener synchronously, so the ringer mode can be
		// read right after.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { reading }).build());
		return am.getRingerMode();
	}

	@Test
	public void coveredSilencesOrVibratesAndUncoveredRings() {
		// Alternating readings show that each reading sets a mode rather than toggling the current
		// one.
		assertEquals(RINGER_MODE_SILENT, ringerAfter(0));
		assertEquals(RINGER_MODE_NORMAL, ringerAfter(1));
		assertEquals(RINGER_MODE_SILENT, ringerAfter(0));
		assertEquals(RINGER_MODE_NORMAL, ringerAfter(5));
		sp.edit().putBoolean("idVibration", true).commit();
		assertEquals(RINGER_MODE_VIBRATE, ringerAfter(0));
	}

	@Test
	public void otherReadingsOrStatusOffChangeNothing() {
		assertEquals(RINGER_MODE_SILENT, ringerAfter(0));
		// A reading of 3 is neither 0, 1 nor the maximum, so the silent mode from the previous
		// reading stays.
		assertEquals(RINGER_MODE_SILENT, ringerAfter(3));
		sp.edit().putBoolean("idStatus", false).commit();
		// With the status off, even an uncovered reading leaves the ringer silent.
		assertEquals(RINGER_MODE_SILENT, ringerAfter(1));
	}

	@Test
	public void destroyingTheServiceReleasesTheSensor() {
		service.destroy();
		// Destroying the service must unregister its sensor listener.
		assertFalse(sensors.hasListener(service.get()));
	}
}
