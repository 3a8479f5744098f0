package com.lorvenia.silentmanager;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen opened from the main screen's menu; it changes the preferences that the service,
 * the receivers and the Home tab read.
 */
public class Preferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
