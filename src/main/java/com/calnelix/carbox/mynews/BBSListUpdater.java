/*
 * Applies a finished request to BBSActivity when run through its handler. Only a
 * REQ_GETBBSLIST_DATA request with status REQ_DATA_SUCCESS reaches showList; every other type or
 * status is dropped.
 */
package com.calnelix.carbox.mynews;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class BBSListUpdater implements Runnable {
    private final ResultCode status;// The result of the request.
    private final BaseRequest request;
    final BBSActivity activity;

    BBSListUpdater(BBSActivity activity, BaseRequest request, ResultCode status) {
		this.activity =  activity;
        this.request = request;
        this.status = status;
    }

    @Override
    public final void run() {
        if (request.getRequestType() == RequestType.REQ_GETBBSLIST_DATA) {
            // The cast assumes that requests of this type are DataRequest instances, whose
            // getResponse supplies the ResponseData.
            DataRequest bbsRequest = (DataRequest) request;
            switch (status) {
            case REQ_DATA_SUCCESS: {
                activity.showList(bbsRequest.getResponse());
            }
                break;
			default:
				break;
            }
        }
    }
}
