package com.calnelix.carbox;

import android.text.TextUtils;
import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

/**
 * Applies a bind-related result on the UI thread. It handles only the statuses mapped to 1
 * (success) and 2 (failure). Others, including the ASYNCALL codes mapped to 3 and 4, do nothing.
 */
final class BindResultRunnable implements Runnable {
	final BindDeviceView view;
	private final ResultCode status;
	private final BaseRequest request;
	private static int[] statusMap;

	BindResultRunnable(BindDeviceView view, ResultCode status, BaseRequest request) {
		this.view = view;
		this.status = status;
		this.request = request;
	}

	@Override
	public final void run() {
		// The progress bar is hidden whatever the outcome.
		this.view.progressBar.setVisibility(View.GONE);
		switch (getStatusMap()[this.status.ordinal()]) {
		case 1:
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
		case 2:
			// Without a reply (the server not reached) the request's own message is shown.
			this.view.showToast(this.request.getResponse() != null ? this.request.getResponse().resultTip : this.request.getResult());
			break;
		}
	}

	// Maps each result code to its switch case number
	private static int[] getStatusMap() {
		// Built once and cached. Constants absent from ResultCode are skipped, and unlisted codes
		// stay 0, which matches no case. Concurrent first calls each build an identical array.
		int[] cached = statusMap;
		if (cached != null) {
			return cached;
		}
		int[] map = new int[ResultCode.values().length];
		try {
			map[ResultCode.ASYNCALL_REQ_DATA_FAIL.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			map[ResultCode.ASYNCALL_REQ_DATA_SUCCESS.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			map[ResultCode.REQ_DATA_FAIL.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			map[ResultCode.REQ_DATA_SUCCESS.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		statusMap = map;
		return statusMap;
	}
}
