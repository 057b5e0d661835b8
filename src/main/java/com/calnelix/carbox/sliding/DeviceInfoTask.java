/*
 * Applies the result of a device-info request on the thread of DeviceInfoView's handler: it hides
 * the loading bar and fills the views on success. On failure it shows the server's tip, or a fixed
 * message, and brings back the refresh button.
 */
package com.calnelix.carbox.sliding;

import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

final class DeviceInfoTask implements Runnable {
    final DeviceInfoView owner;
    private final BaseRequest request;
    private final ResultCode status;

    DeviceInfoTask(final DeviceInfoView owner, final BaseRequest request, final ResultCode status) {
        this.owner = owner;
        this.request = request;
        this.status = status;
    }

    @Override
    public final void run() {
        // Results of any other request type are ignored, leaving the view untouched.
        if (this.request.getRequestType() == RequestType.REQ_VIEWINFO_DATA) {
            this.owner.loadingBar.setVisibility(View.GONE);
            // Any status other than these two leaves only the loading bar hidden.
            switch (this.status) {
                case REQ_DATA_SUCCESS:
                    owner.showDeviceInfo(this.request.getResponse());
                    break;
                case REQ_DATA_FAIL:
                    ResponseData data = this.request.getResponse();
                    if (data != null) {
                        // A failure with no response body falls back to the built-in message
                        // below.
                        owner.showToast(data.resultTip);
                    } else {
                        owner.showToast("没有请求到数据");
                    }
                    this.owner.refreshButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
