package com.lorvenia.silentmanager;

import android.app.Activity;
import android.os.Bundle;

/**
 * Contact screen opened from the main screen's menu.
 */
public class Feedback extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
	}
}
