/*
 * Handles network results for CarManagerFragment. On success, car-info and current-dy responses
 * are each saved in AppPreferences and then displayed. On failure a toast is shown, and its
 * message is chosen differently for weather requests.
 */
package com.calnelix.carbox.carmanager;

import android.text.TextUtils;

import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

/**
 * 
 *         CarManagerFragment的网络返回数据处理类
 */
final class CarManagerResultHandler implements Runnable {
	final CarManagerFragment fragment;
	
	private final ResultCode status;
	private final BaseRequest request;
	
	CarManagerResultHandler(CarManagerFragment fragment, 
			ResultCode status, BaseRequest request) {
		this.fragment = fragment;
		
		this.status = status;
		this.request = request;
	}
	
	@Override
	public void run() {
		String msg = null;
		switch (status) {
		case REQ_DATA_SUCCESS:
			ResponseData data = request.getResponse();
			// A success without a response body shows nothing and saves nothing.
			if (data == null) {
				return;
			}
			msg = data.resultMessage;
			// The two type checks are separate ifs rather than else-if, but a request has a single
			// type, so at most one of them runs. In each branch the message is saved under a fixed
			// key before it is shown.
			if (request.getRequestType() == RequestType.REQ_FAULTCLEAR_DATA) {
				AppPreferences prefs = AppPreferences.getInstance();
				prefs.setString("get_carinfo_data", msg);
				fragment.showCarInfo(msg);
			}
			if (request.getRequestType() == RequestType.REQ_CURRENTDY_DATA) {
				AppPreferences prefs = AppPreferences.getInstance();
				prefs.setString("get_current_dy_data", msg);
				fragment.showVoltage(msg);
			}
			break;
		case REQ_DATA_FAIL:
			// Weather failures use the response's resultMessage and show nothing when the response
			// or the message is missing. Other failures use getResult and fall back to data_err
			// when it is empty.
			if (request.getRequestType() == RequestType.REQ_WEATHER_DATA) {
				ResponseData respData = request.getResponse();
				if (respData != null && !TextUtils.isEmpty(respData.resultMessage)) {
					msg = TextUtils.isEmpty(respData.resultMessage) ?
							fragment.getString(R.string.data_err) : respData.resultMessage;
					fragment.showToast(msg);
				}
			}
			else {
				msg = TextUtils.isEmpty(request.getResult()) ?
					fragment.getString(R.string.data_err) : request.getResult();
				fragment.showToast(msg);
			}
			break;
		}
	}
}
