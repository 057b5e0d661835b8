/*
 * Applies the result of a PhoneBindView request on the handler's thread. It first shows a toast,
 * then on success either stores the bound phone for a set request or extracts, caches and displays
 * the phone for a search request. The value cached under search_car_by_phone is the one
 * PhoneBindView's constructor reads back.
 */
package com.calnelix.carbox.sliding;

import android.text.TextUtils;

import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class PhoneResponseTask implements Runnable {
    final PhoneBindView owner;
    private final BaseRequest request;
    private final ResultCode status;

    PhoneResponseTask(final PhoneBindView owner, final BaseRequest request, final ResultCode resultCode) {
        this.owner = owner;
        this.request = request;
        this.status = resultCode;
    }

    @Override
    public void run() {
        // The toast appears for every status and request type, using the response's tip when a
        // response exists and getResult() otherwise.
        this.owner.showToast(this.request.getResponse() != null ? this.request.getResponse().resultTip : this.request.getResult());
        switch (this.status) {
            case REQ_DATA_SUCCESS:
                if (this.request.getRequestType() == RequestType.REQ_SET_PHONE_DATA) {
                    // Saves the number the owner kept in pendingPhone at submit time.
                    AppPreferences.getInstance().setString(
                            "search_car_by_phone", this.owner.pendingPhone);
                }
                if (this.request.getRequestType() == RequestType.REQ_SEARCH_PHONE_DATA) {
                    String queryValue = this.request.getResponse().queryValue;
                    // Only the first '|' segment is used, and only the part between its first and
                    // second colon, e.g. "phone:123|x" gives "123"; a segment without a colon
                    // yields an empty string and nothing is stored.
                    String[] queryValues = queryValue.split("\\|");
                    if (queryValues != null) {
                        String phoneInfo = queryValues[0];
                        phoneInfo = phoneInfo.split(":").length > 1 ? phoneInfo.split(":")[1] : "";
                        if (!TextUtils.isEmpty(phoneInfo)) {
                            AppPreferences.getInstance().setString("search_car_by_phone", phoneInfo);
                            this.owner.inputField.setText(phoneInfo);
                        }
                    }
                }
                break;
        }
    }

}
