/*
 * Runnable that shows the response tip carried by the given request as a toast on the given
 * activity; the stored result code changes nothing, since its switch only returns.
 */
package com.calnelix.carbox;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

/**
 * 操作结果显示类
 */
final class ActivityResultTask implements Runnable {
	private final ResultCode resultCode;
	private final BaseRequest requestData;
	final MyViewActivity activity;

	ActivityResultTask(MyViewActivity activity,
			BaseRequest request, ResultCode resultCode) {
		this.activity = activity;
		requestData = request;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// Precondition: the request must already hold a response when this runs, because its
		// resultTip is read directly.
		activity.showToast(requestData.getResponse().resultTip);
		switch (resultCode) {
		default:
			return;
		}
	}

}
