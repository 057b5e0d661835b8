package com.calnelix.carbox.carmanager;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * 
 *         保养设置时间选择监听类
 */
final class CarSetupTimeListener implements TimePickerDialog.OnTimeSetListener {
	final CarSetupActivity activity;
	
	CarSetupTimeListener(CarSetupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.hour = hourOfDay;
		activity.minute = minute;
        // Called after both fields are stored, so updateDateText sees the new hour and minute
        // together.
        CarSetupActivity.updateDateText(activity);
	}
}
