/*
 * Clears the login screen's password field on every change to the user name text.
 */
package com.calnelix.carbox.account;

import android.text.Editable;
import android.text.TextWatcher;

final class UsernameWatcher implements TextWatcher {
	final LoginActivity activity;

	UsernameWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// This includes changes made by setText, so callers set the user name before the password.
		this.activity.passwordField.setText("");
	}
}
