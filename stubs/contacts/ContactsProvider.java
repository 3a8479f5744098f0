/*
 * Stand-in for the phone's contacts provider (ContactsContract.AUTHORITY), which Robolectric lacks.
 * It keeps contacts and their numbers in its own SQLite tables, answers queries on
 * Contacts.CONTENT_URI and Phone.CONTENT_URI by running them on those tables, and takes inserts on
 * the same two addresses so that a run or a test can fill it.
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

public class ContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " display_name TEXT, in_visible_group INTEGER NOT NULL DEFAULT 1)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " contact_id INTEGER NOT NULL, data1 TEXT)");
		// has_phone_number is worked out from the numbers, as the real provider does.
		db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, in_visible_group,"
				+ " EXISTS (SELECT 1 FROM phones WHERE phones.contact_id = raw_contacts._id)"
				+ " AS has_phone_number FROM raw_contacts");
		return true;
	}

	private String table(Uri uri) {
		if (uri.equals(Contacts.CONTENT_URI))
			return "contacts";
		if (uri.equals(Phone.CONTENT_URI))
			return "phones";
		throw new IllegalArgumentException("Unknown address " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		return ContentUris.withAppendedId(uri,
				db.insertOrThrow(table.equals("contacts") ? "raw_contacts" : table, null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
