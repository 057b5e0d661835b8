/*
 * Applies the outcome of an alarm-check or fault-clear request to AlarmCheckActivity as a
 * Runnable. Every run first hides the progress bar. On success the response message goes to the
 * warning-status display or the car-info display, chosen by request type. On failure imageView is
 * made visible and a toast is shown.
 */
package com.calnelix.carbox.carmanager;

import android.text.TextUtils;
import android.view.View;

import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

/**
 * 
 *         告警检查UI处理者类
 */
final class AlarmCheckDataHandler implements Runnable {
	final AlarmCheckActivity activity;
	
	private final BaseRequest request;
	private final ResultCode status;

	AlarmCheckDataHandler(AlarmCheckActivity activity,
			BaseRequest request, ResultCode status) {
		this.activity = activity;
		
		this.request = request;
		this.status = status;
	}
	
	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);
		
		// Any other status only hides the progress bar.
		switch (status) {
		case REQ_DATA_SUCCESS:
			ResponseData data = request.getResponse();
			// A success without a response body stops here and shows nothing.
			if (data == null) {
				return;
			}
			if (request.getRequestType() == RequestType.REQ_ALARMCHECK_DATA) {
		        activity.showWarningStatus(data.resultMessage);
			}
			else if (request.getRequestType() == RequestType.REQ_FAULTCLEAR_DATA) {
		        activity.showCarInfo(data.resultMessage);
		    }
			break;
		case REQ_DATA_FAIL:
			String err = TextUtils.isEmpty(request.getResult()) ?
					activity.getString(R.string.data_err) : request.getResult();
			activity.imageView.setVisibility(View.VISIBLE);
			activity.showToast(err);
			break;
		}
	}
}
