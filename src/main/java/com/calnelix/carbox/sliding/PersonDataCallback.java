package com.calnelix.carbox.sliding;

import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class PersonDataCallback implements Runnable {
	private final BaseRequest response;
	private final ResultCode status;
	final PersonDataView owner;

	PersonDataCallback(PersonDataView owner, BaseRequest response, ResultCode status) {
		this.owner = owner;
		this.response = response;
		this.status = status;
	}

	@Override
	public final void run() {
		DataRequest req = (DataRequest) response;
		owner.progressBar.setVisibility(View.GONE);
		switch (status) {
		case REQ_DATA_SUCCESS:
			if (req.getRequestType() != RequestType.REQ_SET_PERSONDATA_DATA) {
				if (response.getRequestType() == RequestType.REQ_GET_PERSONDATA_DATA) {
					owner.fillPersonData(req.getResponse());
				} else if(response.getRequestType() == RequestType.REQ_GET_EXTENDINFO_DATA) {
					owner.fillInsuranceInfo(req.getResponse());
				}
				break;
			}
			// a successful save shows the server's tip, as a failure does
		case REQ_DATA_FAIL: {
			owner.showToast(req.getResponse() != null ? req.getResponse().resultTip : req.getResult());
		} break;
		default: break;
		}
	}
}
