package com.calnelix.carbox.sliding;

import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

final class DeviceInfoTask implements Runnable {
    final DeviceInfoView owner;
    private final BaseRequest response;
    private final ResultCode status;

    DeviceInfoTask(final DeviceInfoView paramView, final BaseRequest paramRequest, final ResultCode paramResultCode) {
        this.owner = paramView;
        this.response = paramRequest;
        this.status = paramResultCode;
    }

    @Override
    public final void run() {
        if (this.response.getRequestType() == RequestType.REQ_VIEWINFO_DATA) {
            DataRequest req = (DataRequest) this.response;
            this.owner.loadingBar.setVisibility(View.GONE);
            switch (this.status) {
                case REQ_DATA_SUCCESS:
                    owner.showDeviceInfo(req.getResponse());
                    break;
                case REQ_DATA_FAIL:
                    ResponseData data = req.getResponse();
                    if (data != null) {
                        owner.showToast(data.resultTip);
                    } else {
                        owner.showToast("没有请求到数据");
                    }
                    this.owner.refreshButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return;
    }
}
