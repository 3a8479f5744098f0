/*
 * Fills each row of the smart-contact list with a contact name and a checkbox, and writes every
 * checkbox change straight back to the table's KEY_CHECKED column as "1" or "0". newView inflates
 * the row and attaches a ViewHolder as its tag, which bindView reads back. The adapter opens its
 * own SmartContact connection in the constructor and keeps it for these updates, while reads go
 * through the cursor handed to the constructor.
 */
package com.lorvenia.silentmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class CustomCursorAdapter extends CursorAdapter {

	LayoutInflater mInflater;
	Context mContext;
	Cursor cr;
	SmartContact entry;
	SQLiteDatabase ourDatabase;

	Typeface tf;
	
	public CustomCursorAdapter(Context c, Cursor cr) {
		super(c, cr);
		mContext = c;
		this.cr=cr;
		mInflater = LayoutInflater.from(c);
		entry = new SmartContact(c);
		entry.open();
		ourDatabase = entry.getDatabase();

		tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.ttf");
	
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.setCheckBox((CheckBox) view.findViewById(R.id.checkbox));
		holder.setTextView((TextView) view.findViewById(R.id.textview));

		holder.textView.setTypeface(tf);


		CheckBox cb = holder.getCheckBox();

		holder.getTextView().setText(cr.getString(cr.getColumnIndex(SmartContact.KEY_NAME)));

		// The row position travels with the checkbox because the listener runs later, when the
		// shared cursor may sit on another row; it moves back to this position before reading the
		// row id.
		cb.setTag(new Integer(cr.getPosition()));

		CompoundButton.OnCheckedChangeListener checkedChange = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ContentValues contentValues = new ContentValues();

				Integer currentPosition = (Integer) buttonView.getTag();
				if(cr.moveToPosition(currentPosition)){
					String rowID = cr.getString(cr.getColumnIndex(SmartContact.KEY_ROWID));
					if(isChecked==true){
						contentValues.put(SmartContact.KEY_CHECKED, "1");
						ourDatabase.update(SmartContact.DATABASE_TABLE, contentValues, SmartContact.KEY_ROWID+"=?", new String[] { rowID });
					}
					else if(isChecked==false){
						contentValues.put(SmartContact.KEY_CHECKED, "0");
						ourDatabase.update(SmartContact.DATABASE_TABLE, contentValues, SmartContact.KEY_ROWID+"=?", new String[] { rowID });
					}
				}
			}
		};
		// The listener is replaced before setChecked, so a callback fired by setChecked on a
		// recycled view updates this row with the value just read from it, not the row the view
		// showed before.
		cb.setOnCheckedChangeListener(checkedChange);
		if(cr.getString(cr.getColumnIndex(SmartContact.KEY_CHECKED)).compareTo("1")==0)
			cb.setChecked(true);
		else
			cb.setChecked(false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View convertView = mInflater.inflate(R.layout.custom_row, parent, false);
		ViewHolder holder = new ViewHolder(convertView);
		convertView.setTag(holder);

		return convertView;
	}
}
