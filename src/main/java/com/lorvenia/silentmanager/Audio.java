/*
 * Drives the app's main screen: a Home tab whose image button turns silent mode on or off, and a
 * second tab listing stored contacts with checkboxes. The on/off state lives in the default shared
 * preferences under "idStatus". onResume loads the preferences and editor, redraws the button from
 * that flag and reloads the contact list. onClick flips the flag and starts or stops
 * SilentModeService to match. Because sp and editor are only assigned in onResume, a button click
 * can only be handled after a resume has run.
 */
package com.lorvenia.silentmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Audio extends Activity implements View.OnClickListener{

	TabHost th;
	TextView t1, t2, t10;
	ImageView iv;
	/**
	 * serviceIntent is rebuilt on each click; stopService matches by component, so a fresh intent
	 * stops the instance started earlier.
	 */
	Intent p, serviceIntent;
	AudioManager am;
	SQLiteDatabase ourDatabase;
	
	boolean status;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	
	TabHost.TabSpec ts;
	/**
	 * cr is replaced on every resume together with the connection it came from, and clickHandler
	 * requeries it.
	 */
	Cursor cr;
	ListView lv;
	SmartContact entry;
	CustomCursorAdapter cca;
	
	ArrayList<String> listName;
	ArrayList<String> listStatus;
	
	boolean vibration;

	Typeface tf;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio);
		am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		
		tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		
		String[] column = new String[]{SmartContact.KEY_NAME};
		
		entry = new SmartContact(this);
		entry.open();
	
		Cursor cAppDatabase = entry.getCursor(column); 
		
		// An empty table means no contacts have been copied yet, so initialize seeds it from the
		// device contacts; the probe cursor is closed before the connection.
		if(cAppDatabase.getCount()==0){
			entry.initialize();
		}
		cAppDatabase.close();
		entry.close(); 
		
		th = (TabHost) findViewById(R.id.tabhost);
		th.setup();
		
		ts=th.newTabSpec("tag 1");
		ts.setContent(R.id.tab1);
		ts.setIndicator("Home");
		th.addTab(ts);
		
		ts = th.newTabSpec("tag 2");
		ts.setContent(R.id.tab2);
		ts.setIndicator("Smart Contact List");
		th.addTab(ts);
		
		t1= (TextView) findViewById(R.id.t1);
		t10= (TextView) findViewById(R.id.t10);
		t10.setTypeface(tf);
		t2= (TextView) findViewById(R.id.t2);
		
		t1.setTypeface(tf);
		t2.setTypeface(tf);
	
		lv = (ListView) findViewById(R.id.listView);
		iv = (ImageView) findViewById(R.id.iv_button);
		iv.setOnClickListener(this);	
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_audio, menu);
		return true;
	}

	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()){
		case R.id.idContact:
			p = new Intent("android.intent.action.FEEDBACK");
			startActivity(p);
			return true;
		// This case has no return, so after the preferences screen starts, control falls into
		// default and returns the superclass result.
		case R.id.idSettings:
			p = new Intent("android.intent.action.PREFERENCE");
			startActivity(p);
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_button:
			
			serviceIntent = new Intent(this, SilentModeService.class);
			Vibrator vibrator =(Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(45);
			// The flag is re-read from preferences instead of trusting the field; false turns the
			// service on and true turns it off.
			status =sp.getBoolean("idStatus", false);
			if(status==false){
				editor.putBoolean("idStatus", true);
				editor.commit();
				Toast.makeText(this, "Service Activated", Toast.LENGTH_SHORT).show();
				t2.setText("Service Activated");
				iv.setImageResource(R.drawable.bt_on);
				// commit stores the flag before the service starts, and the service reads
				// "idStatus" on every sensor event, so it acts at once.
				startService(serviceIntent);
			}
			else{
				editor.putBoolean("idStatus", false);
				editor.commit();
				t2.setText("Service Deactivated");
				Toast.makeText(this, "Service Deactivated", Toast.LENGTH_SHORT).show();
				iv.setImageResource(R.drawable.bt_off);
				stopService(serviceIntent);
			}
		
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
			sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			editor= sp.edit();
		
		status = sp.getBoolean("idStatus", false);
		if(status==true) { 
			t2.setText("Service Activated");
			iv.setImageResource(R.drawable.bt_on);
		}
		else {
			t2.setText("Service Deactivated");
			iv.setImageResource(R.drawable.bt_off);
		}	
		
		// The cursor and connection opened by the previous resume are released first.
		if(cr!=null){
			cr.close();
			entry.close();
		}
		entry.open();
		String[] col = {SmartContact.KEY_NAME, SmartContact.KEY_CHECKED, SmartContact.KEY_ROWID};
		 ourDatabase = entry.getDatabase();
		 String sortOrder = SmartContact.KEY_NAME
		     					+ " COLLATE LOCALIZED ASC";
		 // The projection includes KEY_ROWID ("_id"), which CursorAdapter requires, and
		 // KEY_CHECKED, which sets each row's checkbox; rows are ordered by name with localized
		 // collation.
		 cr = ourDatabase.query(SmartContact.DATABASE_TABLE, col, null, null, null, null, sortOrder);
		
		if(cr!=null)
			cca = new CustomCursorAdapter(this, cr);
		lv.setAdapter(cca);
	}
	
	/**
	 * Requeries the list cursor when the clicked view has the checkbox id, so the rows show the
	 * checkbox changes the adapter wrote to the table.
	 */
	public void clickHandler(View view) {
		if(view.getId() == R.id.checkbox) 
		{
				cr.requery();
		}
	}
}
