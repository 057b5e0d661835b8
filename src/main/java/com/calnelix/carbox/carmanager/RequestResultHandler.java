/*
 * Applies one request outcome to RemoteOperationActivity by hiding its progress bar and showing
 * toasts. For an asynchronous call whose result code is 101, it schedules a DelayedResultRunner to
 * ask for the same request's result again.
 */
package com.calnelix.carbox.carmanager;

import android.view.View;

import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

/**
 * Runs one request outcome against the activity. A response that is null hides the progress bar
 * and shows the data error toast whatever the status is. Statuses other than the three listed are
 * ignored.
 */
final class RequestResultHandler implements Runnable {
    final RemoteOperationActivity activity;
    private final BaseRequest request;
    private final ResultCode status;

    RequestResultHandler(RemoteOperationActivity activity, BaseRequest request,
                         ResultCode status) {
        this.activity = activity;
        this.request = request;
        this.status = status;
    }

    @Override
    public final void run() {
        if(request.getResponse() == null){
            activity.progressBar.setVisibility(View.GONE);
            activity.showToast(activity.getString(R.string.data_err));
        } else {
            switch (status){
                // A failed request only hides the progress bar, and no message is shown here.
                case REQ_DATA_FAIL:
                    activity.progressBar.setVisibility(View.GONE);
                    break;
                case REQ_DATA_SUCCESS:
                    activity.progressBar.setVisibility(View.GONE);
                    // The raw response body text becomes the toast.
                    activity.showToast(request.getResponseBody());
                    break;
                case ASYNCALL_REQ_DATA_SUCCESS:
                    ResponseData responseData = request.getResponse();
                    if(responseData == null){
                        activity.showToast(activity.getString(R.string.data_err));
                    } else {
                        // resultCode must hold a decimal integer string. A value such as "ok"
                        // makes parseInt throw NumberFormatException out of run.
                        int code = Integer.parseInt(responseData.resultCode);
                        // Code 101: query the result again after three seconds
                        if (code == 101) {
                            // The progress bar stays visible while waiting, and the same request
                            // object is reused for the next query.
                            activity.handler.postDelayed(
                                    new DelayedResultRunner(this,request), 3000);
                        } else {
                            // Any other code, for example 0 or 200, ends the wait with a fixed
                            // toast and hides the progress bar.
                            activity.showToast("操作成功");
                            activity.progressBar.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

        }
    }
}
