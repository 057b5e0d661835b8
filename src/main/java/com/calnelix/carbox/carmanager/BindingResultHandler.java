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
	
	private final BaseRequest response;
	private final ResultCode status;

	BindingResultHandler(MySetBindingActivity activity,
			BaseRequest response, ResultCode status) {
		this.activity = activity;
		
		this.response = response;
		this.status = status;
	}
	
	@Override
	public void run() {		
		// Only bind responses are handled. The spinner hides for any status, but only success
		// shows a toast, which holds the raw response body.
		if (response.getRequestType() == RequestType.REQ_BIND_DATA) {
			activity.progressBar3.setVisibility(View.GONE);
			switch (status) {
			case REQ_DATA_SUCCESS:
				activity.showToast(response.getResponseBody());
				break;
			}
		}
	}
}
