/*
 * Holds one BaseActivity reference, fixed when the holder is built.
 */
package com.calnelix.carbox;

final class ActivityHolder {
	final BaseActivity activity;

	ActivityHolder(BaseActivity activity) {
		this.activity = activity;
	}
}
