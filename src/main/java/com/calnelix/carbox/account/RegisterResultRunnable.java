/*
 * Applies a registration reply on the handler's thread: it hides the progress bar, shows the
 * server's tip and, on success only, returns the new credentials to the login screen.
 */
package com.calnelix.carbox.account;

import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class RegisterResultRunnable implements Runnable {
	final RegisterActivity activity;
	private final BaseRequest request;
	private final ResultCode status;

	RegisterResultRunnable(RegisterActivity activity, final BaseRequest request, final ResultCode status) {
		this.activity = activity;
		this.request = request;
		this.status = status;
	}

	@SuppressWarnings("boxing")
	@Override
	public final void run() {
		if (request.getRequestType() == RequestType.REQ_REGISTER_DATA) {
			activity.progressBar.setVisibility(View.GONE);
			// A request that failed before any reply was read has no response, and so no tip.
			if (request.getResponse() != null) {
				activity.showToast(request.getResponse().resultTip);
			}
			
			switch (status) {
			// returnResult finishes RegisterActivity; any other status leaves the form open for
			// corrections.
			case REQ_DATA_SUCCESS:
				activity.returnResult();
				break;

			default:
				
			}
		}
	}
}
