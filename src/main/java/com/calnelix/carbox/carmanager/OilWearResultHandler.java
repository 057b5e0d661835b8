/*
 * Applies the results of oil-report, oil-price, car-info and clear requests to
 * OilWearManagerActivity. Every run first hides the progress bar. Success dispatches on request
 * type, while failure shows a single toast for any type.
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
 *         OilWearManagerActivity的UI处理者类
 */
final class OilWearResultHandler implements Runnable {
	final OilWearManagerActivity activity;
	
	private final BaseRequest request;
	private final ResultCode status;

	OilWearResultHandler(OilWearManagerActivity activity,
			BaseRequest request, ResultCode status) {
		this.activity = activity;
		
		this.request = request;
		this.status = status;
	}
	
	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);
		ResponseData data;
		switch (status) {
		case REQ_DATA_SUCCESS:
			data = request.getResponse();
			// Each success branch treats the response differently: the oil report receives it
			// unchecked, the price branch ignores it, and only the car-info branch skips a null
			// body.
			if (request.getRequestType() == RequestType.REQ_VIEWOIL_DATA) {
				activity.showOilReport(data);
			}
			else if (request.getRequestType() == RequestType.REQ_SET_OIL_PRICE_DATA) {
				activity.showToast(activity.getString(R.string.set_oil_price_success));
			}
			else if (request.getRequestType() == RequestType.REQ_FAULTCLEAR_DATA) {
				if (data != null) {
					activity.showCarInfo(data.resultMessage);
				}
			}
			else if (request.getRequestType() == RequestType.REQ_CLEAR_DATA) {
				activity.showToast(data.resultTip);
			}
			break;
		case REQ_DATA_FAIL:
			data = request.getResponse();
			// A failure with no response body shows a fixed literal message instead of data_err.
			if (data == null) {
				activity.showToast("没有请求到数据");
			}
			else {
				// When the tip is empty the toast shows data_err. Otherwise it shows
				// request.getResult(), not the tip.
				String err = TextUtils.isEmpty(data.resultTip) ?
						activity.getString(R.string.data_err) : request.getResult();
				activity.showToast(err);
			}
			break;
		}	
	}

}
