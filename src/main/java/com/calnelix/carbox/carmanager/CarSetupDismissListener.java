package com.calnelix.carbox.carmanager;

import android.content.DialogInterface;

/**
 * Forwards every dismissal of the picker dialog, including cancel, to showTimePicker.
 */
final class CarSetupDismissListener implements DialogInterface.OnDismissListener {
	final CarSetupActivity activity;
	
	CarSetupDismissListener(CarSetupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onDismiss(DialogInterface dialog) {
        CarSetupActivity.showTimePicker(activity);
    }
}
