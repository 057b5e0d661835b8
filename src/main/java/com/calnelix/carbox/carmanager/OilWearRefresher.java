/*
 * Marks a refresh pending on OilWearManagerActivity, then passes to showVoltage the preference
 * string read for "get_current_dy_data", then reposts itself on the activity's handler to run 60
 * 000 ms later. It reads stored data only and sends no request.
 */
package com.calnelix.carbox.carmanager;

import com.calnelix.carbox.config.AppPreferences;

final class OilWearRefresher implements Runnable {
	final OilWearManagerActivity activity;
	
	OilWearRefresher(OilWearManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		OilWearManagerActivity.markRefreshPending(activity);
		AppPreferences prefs = AppPreferences.getInstance();
		String msg = prefs.getPrefixedString("get_current_dy_data");
		activity.showVoltage(msg);
		activity.handler.postDelayed(this, 1 * 60 * 1000);
	}
}
