/*
 * Applies a request outcome to PersonDataView on the thread of that view's handler. It hides the
 * progress bar, fills the form after a successful get, and shows the server's tip as a toast for a
 * failure or a successful save.
 */
package com.calnelix.carbox.sliding;

import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class PersonDataCallback implements Runnable {
	private final BaseRequest request;
	private final ResultCode status;
	final PersonDataView owner;

	PersonDataCallback(PersonDataView owner, BaseRequest request, ResultCode status) {
		this.owner = owner;
		this.request = request;
		this.status = status;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		switch (status) {
		case REQ_DATA_SUCCESS:
			// A successful set request skips this block and falls through to the toast below.
			if (request.getRequestType() != RequestType.REQ_SET_PERSONDATA_DATA) {
				if (request.getRequestType() == RequestType.REQ_GET_PERSONDATA_DATA) {
					owner.fillPersonData(request.getResponse());
				} else if(request.getRequestType() == RequestType.REQ_GET_EXTENDINFO_DATA) {
					owner.fillInsuranceInfo(request.getResponse());
				}
				break;
			}
			// a successful save shows the server's tip, as a failure does
		case REQ_DATA_FAIL: {
			// Falls back to getResult() when there is no response object.
			owner.showToast(request.getResponse() != null ? request.getResponse().resultTip : request.getResult());
		} break;
		// Other statuses only hide the progress bar.
		default: break;
		}
	}
}
