/*
 * Applies a reply to DialogActivity on its handler: any response shows its tip, only
 * REQ_DATA_SUCCESS leads to further steps, and a missing response does nothing.
 */
package com.calnelix.carbox.view;

import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

final class DialogResultRunnable implements Runnable {
	final DialogActivity activity;
	private final BaseRequest request;
	private final ResultCode requestResult;
	
	DialogResultRunnable(DialogActivity activity, BaseRequest request, ResultCode requestResult) {
		this.activity = activity;
		this.request = request;
		this.requestResult = requestResult;
	}
	
	@Override
	public final void run() {
		ResponseData responseData = request.getResponse();
        
		if (responseData != null) {
        	activity.showToast(responseData.resultTip);
			
			switch (requestResult) {
			case REQ_DATA_SUCCESS:
				if (request.getRequestType() == RequestType.REQ_SEARCH_PHONE_DATA) {
					// fillPhoneFromResult parses the search reply's queryValue and fills the phone
					// field.
					activity.fillPhoneFromResult(responseData.queryValue);
				} else if (request.getRequestType() == RequestType.REQ_SET_PHONE_DATA) {
					// The number comes from the input field and is stored under
					// search_car_by_phone, the key name onCreate looks up with getPrefixedString,
					// and then the dialog closes.
					AppPreferences.getInstance().setString("search_car_by_phone", activity.inputView.getText().toString());
					activity.finish();
				}
				break;
			default:
				break;
			}
        }
	}
}
