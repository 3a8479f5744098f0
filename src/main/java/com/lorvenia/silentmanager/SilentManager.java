/*
 * Launch screen that makes sure the contact table is filled, then opens the main screen through
 * the "android.intent.action.AUDIO" action. DataTask does the database work off the UI thread and
 * starts the next activity from there. onPause finishes this activity so it leaves the back stack
 * once it is covered.
 */
package com.lorvenia.silentmanager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

public class SilentManager extends Activity{
	SmartContact entry;
	String[] column;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.silentmanager);
		entry = new SmartContact(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// column is still null on the first resume; doInBackground ignores its parameters and sets
		// column itself.
		new DataTask().execute(column);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
	class DataTask extends AsyncTask<String, String, String>{
		
		@Override
		protected String doInBackground(String... params) {
	
			column = new String[]{SmartContact.KEY_NAME};
			entry.open();
		
			Cursor cAppDatabase = entry.getCursor(column); 
			
			if(cAppDatabase.getCount()==0){
				entry.initialize();
			}
			cAppDatabase.close();

			entry.close();
			
			onFinished();
			return null;
		}
		
	}
	
    public void onFinished() {
		Intent p = new Intent("android.intent.action.AUDIO");
    	startActivity(p);
    }
    
}
