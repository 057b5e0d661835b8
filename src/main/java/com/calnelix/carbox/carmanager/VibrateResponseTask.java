/*
 * Applies one vibration-request outcome to VibrateStateActivity on the handler's thread. Only
 * REQ_ADDBBSCONTENT_DATA requests are handled, and for them the progress bar is hidden first. A
 * success passes the reply to showVibrateData, and a failure shows the reply's tip, or data_err
 * when there is no reply. Any other status changes only the progress bar.
 */
package com.calnelix.carbox.carmanager;

import android.view.View;

import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

final class VibrateResponseTask implements Runnable {
	final VibrateStateActivity activity;
	private final BaseRequest request;
	private final ResultCode status;

	VibrateResponseTask(VibrateStateActivity activity, BaseRequest request, ResultCode status) {
		this.activity = activity;
		this.request = request;
		this.status = status;
	}

	@Override
	public final void run() {
		// 显示请求获取的振动信息
		if (request != null && request.getRequestType() == RequestType.REQ_ADDBBSCONTENT_DATA) {
			// 结束等待
			activity.progressBar.setVisibility(View.GONE);
			switch (status) {
			case REQ_DATA_SUCCESS:
				activity.showVibrateData(request.getResponse());
				break;
			case REQ_DATA_FAIL:
				ResponseData failResponse = request.getResponse();
				if (failResponse != null) {
					activity.showToast(failResponse.resultTip);
				} else {
					activity.showToast(activity.getString(R.string.data_err));
				}
				break;
			}
		}
	}
}
