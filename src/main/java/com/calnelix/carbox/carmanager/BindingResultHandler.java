/*
 * Shows the result of a vehicle binding request in MySetBindingActivity.
 */
package com.calnelix.carbox.carmanager;

import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

/**
 * 
 *         绑定车辆活动类的UI处理者类
 */
final class BindingResultHandler implements Runnable {
	final MySetBindingActivity activity;
	
	private final BaseRequest request;
	private final ResultCode status;

	BindingResultHandler(MySetBindingActivity activity,
			BaseRequest request, ResultCode status) {
		this.activity = activity;
		
		this.request = request;
		this.status = status;
	}
	
	@Override
	public void run() {		
		// Requests of any other type are ignored, and bindProgress is left as it was.
		if (request.getRequestType() == RequestType.REQ_BIND_DATA) {
			activity.bindProgress.setVisibility(View.GONE);
			// On failure the progress bar is hidden but no message is shown. On success the raw
			// response body is toasted.
			switch (status) {
			case REQ_DATA_SUCCESS:
				activity.showToast(request.getResponseBody());
				break;
			}
		}
	}
}
