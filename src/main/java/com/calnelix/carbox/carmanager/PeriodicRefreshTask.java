/*
 * Shows the stored voltage string on AlarmCheckActivity and marks that a callback is posted, then
 * reposts itself on the activity's handler, so each run schedules the next 60000 ms later.
 */
package com.calnelix.carbox.carmanager;

import com.calnelix.carbox.config.AppPreferences;

final class PeriodicRefreshTask implements Runnable {
	final AlarmCheckActivity activity;

	PeriodicRefreshTask(AlarmCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.callbackPosted = true;
		// 获得电压
		String dyData = AppPreferences.getInstance().getPrefixedString(
				"get_current_dy_data");
		activity.showVoltage(dyData);
		activity.handler.postDelayed(this, 60000);
	}
}
