/*
 * Ties the registration button's enabled state to the disclaimer check box on the register screen.
 */
package com.calnelix.carbox.account;

import android.widget.CompoundButton;

final class DisclaimerToggleListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterActivity activity;

	DisclaimerToggleListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking the box enables the button, and unchecking it disables the button again.
		activity.registerButton.setEnabled(isChecked);
	}
}
