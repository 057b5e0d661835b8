package com.calnelix.carbox;

import android.text.TextUtils;
import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

/**
 * Applies a bind-related result on the UI thread. It handles only REQ_DATA_SUCCESS and
 * REQ_DATA_FAIL. Others, including the ASYNCALL codes, do nothing.
 */
final class BindResultRunnable implements Runnable {
	final BindDeviceView view;
	private final ResultCode status;
	private final BaseRequest request;

	BindResultRunnable(BindDeviceView view, ResultCode status, BaseRequest request) {
		this.view = view;
		this.status = status;
		this.request = request;
	}

	@Override
	public final void run() {
		// The progress bar is hidden whatever the outcome.
		this.view.progressBar.setVisibility(View.GONE);
		switch (this.status) {
		case REQ_DATA_SUCCESS:
			if (this.request.getRequestType() == RequestType.REQ_GET_BINDING_DATA) {
				ResponseData data = request.getResponse();
				if (data != null) {
					String message = data.resultMessage;
					if (!TextUtils.isEmpty(message)) {
						// The binding reply has the form "device|vin". Without a vin the field stays empty.
						String[] parts = message.split("\\|");
						if (parts != null && parts.length > 0) {
							this.view.deviceEdit.setText(parts[0]);
							this.view.vinEdit.setText(parts.length > 1 ? parts[1] : "");
						}
					}
				}
			} else {
				// After a bind request, only the server tip is shown.
				this.view.showToast(this.request.getResponse().resultTip);
			}
			break;
		case REQ_DATA_FAIL:
			// Without a reply (the server not reached) the request's own message is shown.
			this.view.showToast(this.request.getResponse() != null ? this.request.getResponse().resultTip : this.request.getResult());
			break;
		}
	}
}
