/*
 * Applies the results of maintenance-data and appointment requests to CarSetupActivity.
 * Maintenance results hide maintenanceProgress and then show either the data or a toast.
 * Appointment results only toast the server's tip.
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
 *         CarSetupActivity反馈数据处理类
 */
final class CarSetupResultHandler implements Runnable {
	final CarSetupActivity activity;
	
	private final BaseRequest request;
	private final ResultCode status;

	CarSetupResultHandler(CarSetupActivity activity,
			BaseRequest request, ResultCode status) {
		this.activity = activity;
		
		this.request = request;
		this.status = status;
	}
	
	@Override
	public void run() {
		if (request.getRequestType() == RequestType.REQ_MAINTENANCE_DATA) {
			activity.maintenanceProgress.setVisibility(View.GONE);
			
			ResponseData data = request.getResponse();
			// A missing response shows data_err whatever the status, so the status switch is
			// reached only when there is a body.
			if (data == null) {
				activity.showToast(activity.getString(R.string.data_err));
			}
			else {
				switch (status) {
				case REQ_DATA_SUCCESS:
					CarSetupActivity.showMaintenanceData(activity, data.resultMessage);
			        break;
				case REQ_DATA_FAIL:
					// On failure the server's resultTip is shown, or data_err when the tip is
					// empty.
					String err = TextUtils.isEmpty(data.resultTip) ?
							activity.getString(R.string.data_err) : data.resultTip;
					activity.showToast(err);
					break;
				}
			}
		}
		else if (request.getRequestType() == RequestType.REQ_MAKEANAPPOINTR) {
			// Appointment results toast resultTip for success and failure alike, and leave
			// maintenanceProgress untouched.
			ResponseData data = request.getResponse();
			if (data == null) {
				activity.showToast(activity.getString(R.string.data_err));
			}
			else {
				activity.showToast(data.resultTip);
			}				
		}
	}
}
