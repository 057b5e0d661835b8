/*
 * Stores the date picked in the maintenance-setup date dialog on CarSetupActivity. Nothing is
 * redrawn here.
 */
package com.calnelix.carbox.carmanager;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 
 *         保养设置日期选择监听类
 */
final class CarSetupDateListener implements DatePickerDialog.OnDateSetListener {
	final CarSetupActivity activity;
	
	CarSetupDateListener(CarSetupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.year = year;
        // monthOfYear is kept zero-based, as DatePicker reports it, so January is stored as 0.
        activity.month = monthOfYear;
        activity.day = dayOfMonth;
	}
}
