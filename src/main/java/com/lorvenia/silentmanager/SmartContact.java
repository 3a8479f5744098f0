/*
 * Owns the SQLite table of contacts that may break silent mode, and copies those contacts from the
 * device contacts provider. open builds a helper and a writable connection that every query and
 * update uses, so open must come first and close releases it. Each row holds a name, a checked
 * flag stored as the text "1" or "0", the provider contact id, and a phone number cut to its last
 * 10 characters. The list methods read query cursors into lists and close them, while getCursor
 * hands its cursor to the caller to close.
 */
package com.lorvenia.silentmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

public class SmartContact
{
	// Variables for database
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "persons_name";
	/**
	 * Checked state as text, "1" for a smart contact and "0" otherwise; queries compare against
	 * the string "1".
	 */
	public static final String KEY_CHECKED = "person_checked";
	public static final String KEY_CONTACT_ID = "contact_id";
	public static final String KEY_MOBILE = "mobile_number";

	// database constants
	public static final String DATABASE_NAME = "SmartContact";
	public static final String DATABASE_TABLE = "ContactList";
	public static final int DATABASE_VERSION = 1;

	// Constructor
	public SmartContact(Context c) {
		ourContext = c;
	}

	SQLiteDatabase ourDatabase;
	Context ourContext;

	class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sqlCode = "CREATE TABLE " + DATABASE_TABLE + " (" + KEY_ROWID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT , " + KEY_NAME
					+ " TEXT NOT NULL, " + KEY_CHECKED + " TEXT NOT NULL, "
					+ KEY_CONTACT_ID + " TEXT NOT NULL, " + KEY_MOBILE
					+ " TEXT NOT NULL " + ");";
			db.execSQL(sqlCode);
		}
	
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and recreates it empty, discarding every stored
			// check; the next startup then sees zero rows and reseeds from the contacts.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}

	}

	public SmartContact open() {
		// A new helper is built on every open, so each open must be paired with its own close.
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		ourHelper.close();
	}

	public SQLiteDatabase getDatabase() {
		return ourDatabase;
	}
	
	/**
	 * Inserts one unchecked row per visible device contact without clearing existing rows, so
	 * callers run it only when the table is empty, or entries would be doubled.
	 */
	public void initialize()
	{
		Cursor c = getCursorContacts();

		c.moveToFirst();

		while (!c.isAfterLast()) 
		{
			ContentValues cv = new ContentValues();

			String name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));

			cv.put(SmartContact.KEY_NAME, name);

			cv.put(SmartContact.KEY_CHECKED, "0");

			String id = c.getString(c.getColumnIndex(Contacts._ID));

			cv.put(SmartContact.KEY_CONTACT_ID, id);

			// HAS_PHONE_NUMBER comes back as a string and is parsed; only the first number
			// returned for the contact is stored.
			int hasPhone = Integer.parseInt(c.getString(c.getColumnIndex(Contacts.HAS_PHONE_NUMBER)));

			if (hasPhone > 0)
			{
				Cursor cNum = getCursorNumberContacts(id);

				cNum.moveToFirst();

				String number = cNum.getString(cNum.getColumnIndex(Phone.NUMBER));

				// Keeps the last 10 characters so stored numbers match the same cut in
				// ServiceReceiver; for a 12-character number the substring starts at index 2.
				if(number.length()>=10){
					int start = number.length()-10;
					number = number.substring(start);
				}

				cv.put(SmartContact.KEY_MOBILE, number);

				cNum.close();
			} 
			else
			{
				// Contacts without a phone number get a constant ten-zero string, because
				// KEY_MOBILE is NOT NULL.
				cv.put(SmartContact.KEY_MOBILE, "0000000000");
			}

			ourDatabase.insert(DATABASE_TABLE, null, cv);

			c.moveToNext();
		}

		c.close();
	}

	public Cursor getCursorContacts()
	{
		Uri uri = Contacts.CONTENT_URI;

		String[] projection = { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER };

		// Only contacts in a visible group are copied, ordered by display name.
		String selection = Contacts.IN_VISIBLE_GROUP + " = '1'";

		String sortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

		return ourContext.getContentResolver().query(uri, projection, selection, null, sortOrder);
	}

	private Cursor getCursorNumberContacts(String id)
	{
		Uri uri  = Phone.CONTENT_URI;

		String[] projection = { Phone.NUMBER };

		String selection = Data.CONTACT_ID+" = ?";

		return ourContext.getContentResolver().query(uri, projection, selection, new String[] { id }, null);
	}


	public ArrayList<String> getNames() 
	{
		ArrayList<String> name = new ArrayList<String>();

		String[] column = new String[] { KEY_ROWID, KEY_NAME, KEY_CHECKED };

		Cursor c = getCursor(column);

		c.moveToFirst();

		while (!c.isAfterLast()) 
		{
			name.add(c.getString(c.getColumnIndex(SmartContact.KEY_NAME)));

			c.moveToNext();
		}

		c.close();

		return name;
	}

	/**
	 * getNames and getStatus walk the same name-ordered query, so their lists line up index by
	 * index.
	 */
	public ArrayList<String> getStatus() 
	{
		ArrayList<String> status = new ArrayList<String>();

		String[] column = new String[] { KEY_ROWID, KEY_NAME, KEY_CHECKED };

		Cursor c = getCursor(column);

		c.moveToFirst();

		while (!c.isAfterLast()) 
		{
			status.add(c.getString(c.getColumnIndex(SmartContact.KEY_CHECKED)));

			c.moveToNext();
		}

		c.close();

		return status;
	}
	
	public ArrayList<String> getSmartNumber() 
	{
		ArrayList<String> number = new ArrayList<String>();

		String[] column = new String[] { KEY_ROWID, KEY_NAME, KEY_CHECKED, KEY_MOBILE};

		// There is no sort order, so numbers come back in the table's own order; an empty list
		// means no contact is checked.
		Cursor c =  ourDatabase.query(DATABASE_TABLE, column, SmartContact.KEY_CHECKED+"='1'", null, null, null, null);

		c.moveToFirst();

		while (!c.isAfterLast()) 
		{
			number.add(c.getString(c.getColumnIndex(SmartContact.KEY_MOBILE)));

			c.moveToNext();
		}

		c.close();

		return number;
	}
	
	public Cursor getCursor(String[] column) 
	{
		Cursor c;

		String sortOrder = SmartContact.KEY_NAME 
				+ " COLLATE LOCALIZED ASC";

		c = ourDatabase.query(DATABASE_TABLE, column, null, null, null,
				null, sortOrder);


		return c;
	}

	/**
	 * Matches by name, so every row sharing that name gets the new status.
	 */
	public void updateStatus(String name, String status)
	{
		ContentValues cv = new ContentValues();
		cv.put(SmartContact.KEY_CHECKED, status);
		ourDatabase.update(DATABASE_TABLE, cv, SmartContact.KEY_NAME + " =?", new String[] { String.valueOf(name) });
	}
	
	public ArrayList<String> getSmartContactName()
	{
		ArrayList<String> name = new ArrayList<String>();

		String[] column = new String[] { KEY_ROWID, KEY_NAME, KEY_CHECKED };

		Cursor c = ourDatabase.query(DATABASE_TABLE, column, SmartContact.KEY_CHECKED+"='1'", null, null, null, null);

		c.moveToFirst();

		while (!c.isAfterLast()) 
		{
			name.add(c.getString(c.getColumnIndex(SmartContact.KEY_NAME)));

			c.moveToNext();
		}

		c.close();

		return name;
	}
	DbHelper ourHelper;
}
