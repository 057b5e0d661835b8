/*
 * Does the view side of MainActivity's request results and is posted from MainActivity.onEvent.
 * Update and delete replies show their tip as a toast, and the message-notify reply refreshes the
 * unread badge.
 */
package com.calnelix.carbox;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

/**
 * Applies request results to MainActivity on the UI thread. Only REQ_DATA_SUCCESS and REQ_DATA_FAIL
 * are handled, and a null response shows nothing.
 */
final class UpdateResultRunnable implements Runnable {
	final MainActivity activity;
	private final BaseRequest request;
	private final ResultCode result;

	UpdateResultRunnable(MainActivity activity, BaseRequest request, ResultCode result) {
		this.activity = activity;
		this.request = request;
		this.result = result;
	}

	@Override
	public final void run() {
		// The response is read once up front, and every branch below checks it for null before
		// using it.
		ResponseData data = this.request.getResponse();
		switch (this.result) {
		case REQ_DATA_SUCCESS:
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
		// A failure of any request type shows the server's tip.
		case REQ_DATA_FAIL:
			if (data != null) {
				this.activity.showToast(data.resultTip);
			}
			break;
		}
	}
}
