package com.calnelix.carbox.view;

import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

/**
 * Handles only alarm-history replies. The progress bar and the pull-up spinner hide on any result
 * and the tip shows whenever a response exists. Items are parsed only on REQ_DATA_SUCCESS.
 */
final class AlarmHistoryRunnable implements Runnable {
	final AlarmHistoryView view;
	private final BaseRequest request;
	private final ResultCode requestResult;
	
	AlarmHistoryRunnable(AlarmHistoryView view, BaseRequest request, ResultCode requestResult) {
		this.view = view;
		this.request = request;
		this.requestResult = requestResult;
	}
	
	@Override
	public final void run() {

		if (request.getRequestType() == RequestType.REQ_ALARMHISTORY_DATA) {
			this.view.progressBar.setVisibility(View.GONE);
			this.view.historyList.onRefreshComplete();
			
			if (request.getResponse() != null) {
				view.showToast(request.getResponse().resultTip);
				
				switch (requestResult) {
				case REQ_DATA_SUCCESS:
					view.handleResponse(request.getResponse());
					break;
				default:
					break;
				}
			}
		}
	}
}
