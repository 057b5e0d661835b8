/*
 * Applies a finished request's outcome to ViolationQueryActivity. It first hides the progress bar,
 * then routes by request type on success and shows a toast on failure.
 */
package com.calnelix.carbox.carsecretary;

import android.text.TextUtils;
import android.view.View;

import com.calnelix.carbox.R;
import com.calnelix.carbox.db.DataAccess;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class ResultHandler implements Runnable {
	final ViolationQueryActivity activity;

	private final ResultCode status;

	private final BaseRequest task;

	ResultHandler(ViolationQueryActivity activity, ResultCode status,
			BaseRequest task) {
		this.activity = activity;
		this.status = status;
		this.task = task;
	}

	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);

		switch (status) {
		case REQ_DATA_SUCCESS:
			if (task.getRequestType() == RequestType.REQ_HMZL_DATA) {
				activity.loadPlateTypes();
			} else if (task.getRequestType() == RequestType.REQ_WZCX_DATA) {
				activity.handleQueryResponse(((ViolationQueryTask) task).getQueryResult());
			}else {
				// Any other request type reloads the provinces saved in DataAccess and rebuilds
				// the province spinner.
				activity.provinceList = DataAccess.getViolationProvinces();
				activity.setupProvinceAdapter();
			}
			break;
		case REQ_DATA_FAIL:
			// A task's result text, such as the reason set by ViolationQueryTask, is shown when
			// present; otherwise the generic data_err string is shown.
			String msg = TextUtils.isEmpty(task.getResult()) ? activity.getString(R.string.data_err) : task.getResult();
			activity.showToast(msg);
			break;
		default:
			break;
		}
	}
}
