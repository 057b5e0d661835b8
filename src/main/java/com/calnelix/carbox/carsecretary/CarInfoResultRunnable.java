/*
 * Hands the outcome of the car-info request to CarSecretaryFragment. It is built with the request
 * and its result code, and when run it acts only for requests of type REQ_FAULTCLEAR_DATA: a
 * success shows the response, and a failure shows a toast.
 */
package com.calnelix.carbox.carsecretary;

import android.text.TextUtils;

import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

/**
 * 处理车辆信息返回任务 (getcarinfo, which is sent with the request type REQ_FAULTCLEAR_DATA)
 */
final class CarInfoResultRunnable implements Runnable {

	private final CarSecretaryFragment fragment;
    private final BaseRequest request;
    private final ResultCode resultState;

    CarInfoResultRunnable(final CarSecretaryFragment fragment, final BaseRequest request, final ResultCode resultState) {
        this.fragment = fragment;
        this.request = request;
        this.resultState = resultState;
    }

    @Override
    public final void run() {
        // For any other request type, run does nothing.
        if (request.getRequestType() == RequestType.REQ_FAULTCLEAR_DATA) {
            // Result codes other than success and failure match no case and have no effect.
            switch (resultState) {
                case REQ_DATA_SUCCESS: {
                	// The response is handed to showCarInfo as the request holds it.
                	fragment.showCarInfo(request.getResponse());
                    break;
                }
                case REQ_DATA_FAIL: {
                    // Uses the server's result text, falling back to data_err when it is empty.
                    String errorMsg = TextUtils.isEmpty(request.getResult()) ? fragment.getString(R.string.data_err) : request.getResult();
                    fragment.showToast(errorMsg);
                    break;
                }
            }
        }
    }

}
