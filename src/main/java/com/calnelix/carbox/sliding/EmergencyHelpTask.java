/*
 * Applies the result of an emergency-help request for EmergincyHelpActivity. A successful fetch
 * hands the response to the activity's static fillHelpNumbers, and a successful save shows the
 * server's tip. Any failure shows the tip, or the data_err string when there is no response.
 */
package com.calnelix.carbox.sliding;

import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

final class EmergencyHelpTask implements Runnable {
    final EmergincyHelpActivity activity;
    private final ResultCode status;
    private final BaseRequest request;

    EmergencyHelpTask(EmergincyHelpActivity activity,
                      ResultCode status, BaseRequest request) {
        this.activity = activity;
        this.status = status;
        this.request = request;
    }

    @Override
    public void run() {
        switch (this.status) {
            case REQ_DATA_SUCCESS:
                // A success for any other request type has no visible effect.
                if (request.getRequestType() == RequestType.REQ_GET_EMERGINCY_HELP_DATA) {
                    EmergincyHelpActivity.fillHelpNumbers(this.activity,
                            this.request.getResponse());
                } else if (this.request.getRequestType() == RequestType.REQ_SET_EMERGINCY_HELP_DATA) {
                    ResponseData responseData = this.request.getResponse();
                    // A save that succeeded without a response body shows nothing.
                    if (responseData != null) {
                        this.activity.showToast(responseData.resultTip
                                .toString());
                    }
                }
                break;
            // Unlike success, a failure is reported whatever the request type.
            case REQ_DATA_FAIL:
                ResponseData responseData = this.request.getResponse();
                if (responseData != null) {
                    this.activity.showToast(responseData.resultTip
                            .toString());
                } else {
                    this.activity.showToast(activity.getString(R.string.data_err));
                }
                break;
        }
    }
}
