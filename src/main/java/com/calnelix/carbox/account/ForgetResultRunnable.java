/*
 * Runs on the handler after a password recovery reply: it hides the progress bar and shows the
 * server's tip.
 */
package com.calnelix.carbox.account;

import android.view.View;

import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;

final class ForgetResultRunnable implements Runnable {
	final ForgetActivity activity;
	private final BaseRequest request;

	ForgetResultRunnable(ForgetActivity activity, final BaseRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void run() {
		activity.progressBar.setVisibility(View.GONE);
		
		ResponseData data = request.getResponse();
		// With no parsed response there is nothing to show, so only the bar is hidden.
		if (data != null) {
			activity.showToast(data.resultTip);
		}
	}
}
