/*
 * Applies the results of current-position and position-history requests to
 * LocationServiceActivity, hiding the progress bar first on every run.
 */
package com.calnelix.carbox.carmanager;

import android.view.View;

import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.model.ResponseData;

/**
 * 
 *         定位返回处理类
 */
final class LocationResultHandler implements Runnable {
	final LocationServiceActivity activity;
	
	private final ResultCode status;
	private final BaseRequest request;
	
	LocationResultHandler(LocationServiceActivity activity,
			ResultCode status, BaseRequest request) {
		this.activity = activity;
		
		this.status = status;
		this.request = request;
	}
	
	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);
		// Other statuses and other request types only hide the progress bar.
		switch (status) {
		case REQ_DATA_SUCCESS:
			if (request.getRequestType() == RequestType.REQ_GETPOS_DATA) {
				// The response is passed on without a check, so it may be null.
				activity.handleLocationData(request.getResponse());
			} else if (request.getRequestType() == RequestType.REQ_GET_POSHISTORY) {
				activity.handleTrackData(request.getResponse());
			}
			break;
		case REQ_DATA_FAIL:
			if (request.getRequestType() == RequestType.REQ_GETPOS_DATA) {
				// A failed position request always shows the fixed location_fail text and ignores
				// any server message.
				activity.showToast(activity.getString(R.string.location_fail));
			} else if (request.getRequestType() == RequestType.REQ_GET_POSHISTORY) {
				ResponseData data = request.getResponse();
				// A failed history request with no response body shows nothing.
				if (data != null) {
					activity.showToast(data.resultTip);
				}
			}
			break;
		}
	}

}
