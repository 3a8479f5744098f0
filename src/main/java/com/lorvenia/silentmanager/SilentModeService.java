/*
 * Background service that keeps a proximity-sensor listener registered from onCreate until
 * onDestroy and changes the ringer mode from its readings. Each event re-reads "idStatus", so
 * turning the flag off stops further changes without stopping the service. A covered reading picks
 * vibrate or silent from "idVibration". It is started from the main screen and at boot.
 */
package com.lorvenia.silentmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class SilentModeService extends Service implements SensorEventListener{
	Sensor proximity;
	SensorManager sm;
	AudioManager am;
	SharedPreferences sp;
	float f;
	float x,y,z;
 
	boolean status;
	boolean vibration;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sm = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		proximity = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		sm.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
		sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	}

	@Override
	public void onDestroy() {
		sm.unregisterListener(this);
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it, and onCreate then
		// registers the sensor listener again.
		return(START_STICKY);
	}
	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		f = event.values[0];
		status = sp.getBoolean("idStatus", false);
		
		// Proximity sensor covered (0) silences the phone, uncovered (1, or the sensor's maximum
		// range) restores normal ringing
		if(status==true){
		
			// Only exact readings of 1, the maximum range and 0 are acted on. Any other value leaves
			// the ringer unchanged.
			if(f==1 || f==event.sensor.getMaximumRange())
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			else if(f==0){
				// The vibration choice is read only on covered readings, so a changed preference
				// takes effect at the next one.
				vibration = sp.getBoolean("idVibration", false);
					if(vibration==true)
						am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					else
						am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		}
	}
}
