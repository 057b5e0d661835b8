/*
 * Keeps the login screen's remember-password box checked whenever its auto-login box gets checked.
 */
package com.calnelix.carbox.account;

import android.widget.CompoundButton;

final class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	AutoLoginCheckListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking auto-login leaves remember-password as it is.
		if (isChecked) {
			this.activity.rememberCheckBox.setChecked(true);
		}
	}
}
