/*
 * Runs on the activity's handler to apply one request outcome to VehicleManagerActivity. A direct
 * success hides the progress bar and passes the request to showResult. A failure hides it and
 * shows the best available message in a toast. An async success either schedules a car-info retry
 * for code 101 or passes the reply to handleResponse. Any other status does nothing.
 */
package com.calnelix.carbox.carmanager;

import android.text.TextUtils;
import android.view.View;

import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

final class VehicleResponseTask implements Runnable {
	final VehicleManagerActivity activity;
	private final BaseRequest request;
	private final ResultCode status;

	VehicleResponseTask(VehicleManagerActivity activity, BaseRequest request, ResultCode status) {
		this.activity = activity;
		this.request = request;
		this.status = status;
	}

	@Override
	public final void run() {
		// The cast assumes every request reaching this activity is a DataRequest.
		DataRequest dataRequest = (DataRequest) request;
		switch (status) {
		case REQ_DATA_SUCCESS:
			// 结束等待
			activity.progressBar.setVisibility(View.GONE);
			// 显示请求获取的车辆信息
			VehicleManagerActivity.showResult(activity, dataRequest);
			break;
		case REQ_DATA_FAIL:
			// 结束等待
			activity.progressBar.setVisibility(View.GONE);
			ResponseData failResponse = dataRequest.getResponse();
			if (failResponse != null) {
				String errMessage = failResponse.resultTip;
				// The message falls back in this order: the reply's tip, then the request's raw
				// result, then the data_err string. A failure with no response object shows no
				// toast.
				if (TextUtils.isEmpty(errMessage)) {
					if (!TextUtils.isEmpty(dataRequest.getResult())) {
						errMessage = dataRequest.getResult();
					} else {
						errMessage = activity.getString(R.string.data_err);
					}
				}
				// After a failed fault detect the refresh image is shown; clicking it resends the
				// request for the checked fault tab.
				if(request.getRequestType() == RequestType.REQ_FAULTDETECT_DATA) {
					activity.imageView.setVisibility(View.VISIBLE);
				}
				// This one failure text is shown as the clear-success message instead of itself.
				if (errMessage.equals("设备没有上报最近的冻结帧信息")) {
					activity.showToast("清除故障码成功");
				} else {
					activity.showToast(errMessage);	
				}							
			}
			break;
		case ASYNCALL_REQ_DATA_SUCCESS:
			ResponseData asyncResponse = dataRequest.getResponse();
			if (asyncResponse != null) {
				// resultCode must be a decimal integer string, or parseInt throws
				// NumberFormatException.
				int resultCode = Integer.parseInt(asyncResponse.resultCode);
				switch (resultCode) {
				// Code 101 retries after 10000 ms. resultTip becomes the value of the retry.
				case 101:// 10秒后重新请求车辆信息
					final String tip = asyncResponse.resultTip;
					activity.handler.postDelayed(new DelayedCarInfoRequest(this, tip), 10000);
					break;
				default:
					activity.handleResponse(asyncResponse);
					break;
				}
			}
			break;
		default:
			break;
		}
	}

}
