/*
 * A Runnable that hides the HistoryActivity's progress bar when it is posted to a handler.
 */
package com.calnelix.carbox;

import android.view.View;

final class HideProgressRunnable implements Runnable {
	final HistoryActivity activity;

	HideProgressRunnable(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.progressBar.setVisibility(View.GONE);
	}
}
