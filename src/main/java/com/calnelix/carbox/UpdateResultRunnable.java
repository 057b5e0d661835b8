package com.calnelix.carbox;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

/**
 * Applies request results to MainActivity on the UI thread. Only statuses mapped to 1 and 2 are
 * handled, and a null response shows nothing.
 */
final class UpdateResultRunnable implements Runnable {
	final MainActivity activity;
	private final BaseRequest request;
	private final ResultCode result;
	private static int[] statusMap;

	UpdateResultRunnable(MainActivity activity, BaseRequest request, ResultCode result) {
		this.activity = activity;
		this.request = request;
		this.result = result;
	}

	@Override
	public final void run() {
		ResponseData data = this.request.getResponse();
		switch (getStatusMap()[this.result.ordinal()]) {
		case 1:
			if (this.request.getRequestType() == RequestType.REQ_UPDATE_DATA) {
				if (data != null) {
					this.activity.showToast(data.resultTip);
				}
			} else if (this.request.getRequestType() == RequestType.REQ_DELETE_DATA) {
				if (data != null) {
					this.activity.showToast(data.resultTip);
				}
			} else if (this.request.getRequestType() == RequestType.REQ_GETMESSAGENODIFY_DATA) {
				if (data != null) {
					this.activity.showMessageCount(data);
				}
			}
			break;
		case 2:
			if (data != null) {
				this.activity.showToast(data.resultTip);
			}
			break;
		}
	}

	// Maps each result code to its switch case number
	private static int[] getStatusMap() {
		// Built lazily and cached. Constants missing from ResultCode are skipped, and unlisted
		// codes map to 0, which matches no case.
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
