package com.calnelix.carbox.carsecretary;

import android.text.TextUtils;

import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

/**
 * 处理故障清除返回任务
 */
final class CarInfoResultRunnable implements Runnable {

	private final CarSecretaryFragment fragment;
    private final BaseRequest response;
    private final ResultCode resultState;

    CarInfoResultRunnable(final CarSecretaryFragment fragment, final BaseRequest response, final ResultCode resultState) {
        this.fragment = fragment;
        this.response = response;
        this.resultState = resultState;
    }

    @Override
    public final void run() {
        if (response.getRequestType() == RequestType.REQ_FAULTCLEAR_DATA) {
            switch (resultState) {
                case REQ_DATA_SUCCESS: {
                	fragment.showCarInfo(response.getResponse());
                    break;
                }
                case REQ_DATA_FAIL: {
                    // Uses the server's result text, falling back to data_err when it is empty.
                    String errorMsg = TextUtils.isEmpty(response.getResult()) ? fragment.getString(R.string.data_err) : response.getResult();
                    fragment.showToast(errorMsg);
                    break;
                }
            }
        }
    }

}
