/*
 * Runs on a Timer thread and forwards each run to the activity's handler as a message with what 1,
 * which RefreshHandler treats as a refresh.
 */
package com.calnelix.carbox;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	final BaseFragmentActivity activity;

	RefreshTimerTask(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = this.activity.handler.obtainMessage();
		message.what = 1;
		this.activity.handler.sendMessage(message);
	}
}
