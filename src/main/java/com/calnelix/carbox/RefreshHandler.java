/*
 * Turns a message whose what is 1, as sent by RefreshTimerTask, into a call to
 * BaseFragmentActivity.refreshData for the held activity. Other messages only reach the base
 * Handler.
 */
package com.calnelix.carbox;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final BaseFragmentActivity activity;

	RefreshHandler(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			BaseFragmentActivity.refreshData(this.activity);
		}
		super.handleMessage(message);
	}
}
