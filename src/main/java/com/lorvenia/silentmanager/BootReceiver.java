/*
 * Restarts SilentModeService after the device finishes booting, but only when the "idBootStart"
 * preference is true; any other broadcast, or a false or missing flag, does nothing.
 */
package com.lorvenia.silentmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BootReceiver extends BroadcastReceiver {

	SharedPreferences sp;
	boolean bootStart;
	@Override
	public void onReceive(Context context, Intent intent) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		bootStart = sp.getBoolean("idBootStart", false);
		if(bootStart == true && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
		{
			Intent serviceIntent = new Intent(context, SilentModeService.class);
			context.startService(serviceIntent);
		}

	}

}
