/*
 * Copies the date chosen in the picker into VibrateStateActivity's year, month and day fields. The
 * month stays zero-based as the picker gives it, and VibrateDismissListener formats it later.
 */
package com.calnelix.carbox.carmanager;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class VibrateDateSetListener implements DatePickerDialog.OnDateSetListener {

	VibrateDateSetListener(VibrateStateActivity vibrateStateActivity) {
		activity = vibrateStateActivity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year,
			int monthOfYear, int dayOfMonth) {
		activity.year = year;
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
	}

	final VibrateStateActivity activity;

}
