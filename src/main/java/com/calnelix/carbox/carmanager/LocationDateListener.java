/*
 * Builds a year/month/day string from the first date picked in the dialog and passes it to
 * LocationServiceActivity.requestHistory.
 */
package com.calnelix.carbox.carmanager;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 
 *         日期选择监听类
 */
final class LocationDateListener implements DatePickerDialog.OnDateSetListener {
	final LocationServiceActivity activity;
	
	/**
	 * Set after the first date is handled and never cleared here, so later callbacks on this
	 * instance are ignored.
	 */
	boolean dateHandled;
	
	LocationDateListener(LocationServiceActivity activity) {
		this.activity = activity;
		
		dateHandled = false;
	}
	
	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
			int dayOfMonth) {
		/* 只处理第一次回调 */
		if (!dateHandled) {
			// DatePicker months are zero-based, hence the +1, so monthOfYear 0 is written as 1.
			String date = new StringBuilder().append(year).append("/")
					.append(monthOfYear + 1).append("/").append(dayOfMonth).toString();
			LocationServiceActivity.requestHistory(activity, date);
			dateHandled = true;
		}
	}

}
