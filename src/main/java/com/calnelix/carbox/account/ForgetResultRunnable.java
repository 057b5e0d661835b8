package com.calnelix.carbox.account;

import android.view.View;

import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;

final class ForgetResultRunnable implements Runnable {
	final ForgetActivity activity;
	private final BaseRequest result;

	ForgetResultRunnable(ForgetActivity activity, final BaseRequest result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
		activity.progressBar.setVisibility(View.GONE);
		
		ResponseData data = result.getResponse();
		if (data != null) {
			String resultTip = data.resultTip;
			activity.showToast(resultTip);
		}
	}
}
