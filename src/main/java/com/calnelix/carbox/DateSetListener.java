/*
 * Receives the date picked in a DatePickerDialog, stores it in the HistoryActivity's year, month
 * and day fields, and shows it in the given TextView as year/MM/DD.
 */
package com.calnelix.carbox;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final HistoryActivity activity;

	private TextView dateText;

	public DateSetListener(HistoryActivity activity, TextView dateText) {
		this.activity = activity;
		this.dateText = dateText;

	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		this.activity.year = year;
		// DatePicker months are zero-based, so month 2 becomes 3 and is padded to 03; day 5 is
		// padded to 05.
		this.activity.month = month + 1;
		String monthStr = this.activity.month <= 9 ? "0" + this.activity.month : String.valueOf(this.activity.month);
		this.activity.day = day;
		String dayStr = this.activity.day <= 9 ? "0" + this.activity.day : String.valueOf(this.activity.day);
		this.dateText.setText(this.activity.year + "/" + monthStr + "/" + dayStr);
	}
}
