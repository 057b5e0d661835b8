/*
 * When the date dialog closes, writes the stored date into dateView as year/MM/dd, adding one to
 * the zero-based month and padding month and day to two digits. It then requests vibration data
 * for that date.
 */
package com.calnelix.carbox.carmanager;

import android.content.DialogInterface;

final class VibrateDismissListener implements DialogInterface.OnDismissListener {
	final VibrateStateActivity activity;

	VibrateDismissListener(VibrateStateActivity vibrateStateActivity) {
		activity = vibrateStateActivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		StringBuilder sb = new StringBuilder();
		sb.append(activity.year).append("/")
				.append(activity.month + 1 < 10 ? "0" + (activity.month + 1)
						: activity.month + 1).append("/")
				.append(activity.day < 10 ? "0" + activity.day : activity.day);
		activity.dateView.setText(sb.toString());
		// 重新请求数据
		activity.requestVibrateDetail();
	}
}
