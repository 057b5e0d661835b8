package com.calnelix.carbox.mynews;

import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

/**
 * Posted to BBSActivity's handler. Only a successful REQ_GETBBSLIST_DATA response updates the
 * list. Other types and results are dropped.
 */
final class ResponseRunnable implements Runnable {
    private final ResultCode status;// The result of the
                                                            // request.
    private final BaseRequest response;// The actual
                                                                    // response.
    final BBSActivity activity;

    ResponseRunnable(BBSActivity activity, BaseRequest response, ResultCode status) {
		this.activity =  activity;
        this.response = response;
        this.status = status;
    }

    @Override
    public final void run() {
        if (response.getRequestType() == RequestType.REQ_GETBBSLIST_DATA) {
            // The cast assumes requests of this type are DataRequest instances.
            DataRequest bbsRequest = (DataRequest) response;
            switch (status) {
            case REQ_DATA_SUCCESS: {
                ResponseData data = bbsRequest.getResponse();
                activity.showList(data);
            }
                break;
			default:
				break;
            }
        }
    }
}
