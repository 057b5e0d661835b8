/*
 * Runnable that OperationHistoryView.onEvent posts through its handler to finish a history
 * request. It hides the progress bar, ends the list's refresh state, shows the server's result
 * tip, and only on REQ_DATA_SUCCESS hands the response to handleHistoryResponse for parsing.
 * Requests of any other type are ignored.
 */
package com.calnelix.carbox;

import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

/**
 * 操作历史请求结果处理
 */
final class HistoryResultTask implements Runnable {
	private final ResultCode resultCode;
	private final BaseRequest requestData;
	final OperationHistoryView view;

	HistoryResultTask(OperationHistoryView view,
			BaseRequest request, ResultCode resultCode) {
		this.view = view;
		requestData = request;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		if (requestData.getRequestType() == RequestType.REQ_OPERATIONHISTORY_DATA) {
			view.progressBar.setVisibility(View.GONE);
			view.historyList.onRefreshComplete();
			// With no response, only the spinner and the refresh state are reset; no toast is
			// shown and nothing is parsed.
			if (requestData.getResponse() != null) {
				view.showToast(requestData.getResponse().resultTip);
				switch (resultCode) {
				case REQ_DATA_SUCCESS:
					view.handleHistoryResponse(requestData.getResponse());
					break;

				default:
					break;
				}
			}
		}
	}
}
