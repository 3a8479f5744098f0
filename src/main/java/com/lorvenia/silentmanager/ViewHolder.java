package com.lorvenia.silentmanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the checkbox and the name of one contact row, kept as the row's tag.
 */
public class ViewHolder {
	CheckBox checkBox;
	TextView textView;

	public ViewHolder(View row) {
		checkBox = (CheckBox) row.findViewById(R.id.checkbox);
		textView = (TextView) row.findViewById(R.id.textview);
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}
}
