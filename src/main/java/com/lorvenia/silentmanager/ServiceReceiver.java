/*
 * Reacts to a broadcast that carries extras by arming a call-state listener that lets checked
 * contacts be heard while the ringer is muted. onReceive reads the "idStatus" and "idSmartSilent"
 * preferences and the numbers of checked contacts. Only when extras are present and both flags are
 * true does it prepare the default ringtone on the alarm stream and register the listener. The
 * listener stops the ringtone and unregisters itself once the call goes idle or off-hook.
 */
package com.lorvenia.silentmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class ServiceReceiver extends BroadcastReceiver {

	public TelephonyManager telephony;
	public MyPhoneStateListener phoneListener;
	public Uri alert;
	public Ringtone r;
	public AudioManager am;
	Bundle b;
	
	/**
	 * Numbers of checked contacts, already cut to their last 10 characters when SmartContact
	 * stored them.
	 */
	ArrayList<String> smartNumber;
	
	SharedPreferences sp;
	boolean smartStatus, status;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		b = intent.getExtras();
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		status = sp.getBoolean("idStatus", false);
		smartStatus = sp.getBoolean("idSmartSilent", false);
		SmartContact entry = new SmartContact(context);
		entry.open();
		smartNumber=entry.getSmartNumber();
		entry.close();
		
		if(b!=null && status == true	&& smartStatus == true){
			am=(AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			r = RingtoneManager.getRingtone(context.getApplicationContext(), alert);
			// The alarm stream is separate from the ringer stream, so a vibrate or silent ringer
			// mode does not mute this ringtone.
			r.setStreamType(AudioManager.STREAM_ALARM);
			phoneListener = new MyPhoneStateListener(context);
			telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); //TelephonyManager object
			telephony.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	class MyPhoneStateListener extends PhoneStateListener{

		public MyPhoneStateListener(Context c) {
		}
		public void onCallStateChanged(int state, String incomingNumber){
			super.onCallStateChanged(state, incomingNumber);
			switch(state){
			case TelephonyManager.CALL_STATE_IDLE:
				r.stop();
				telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				r.stop();
				telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				String n = incomingNumber; 
				// Only the last 10 characters are compared, the same cut SmartContact applies when
				// storing. A 13-character number with a country prefix keeps its characters from
				// index 3 on, and shorter numbers are compared whole.
				if(n.length()>=10){
				int start = n.length()-10;
				n = n.substring(start);
				}
				boolean flag = false;
				
				for(int i=0; i<smartNumber.size(); i++){
					if(n.equals(smartNumber.get(i))){
						flag = true;
						break;
					}
				}
				// Smart contacts still ring while the phone is on vibrate or silent
				if(flag==true){
					if(am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE || am.getRingerMode()==AudioManager.RINGER_MODE_SILENT){
						r.play();
					}
				}

				break;
			}
		}
	}
}
