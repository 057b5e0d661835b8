/*
 * Applies a login reply on the handler's thread: it resets the login screen's busy state and then
 * either hands the response to handleLoginResponse or shows a failure tip.
 */
package com.calnelix.carbox.account;

import android.text.TextUtils;
import android.view.View;

import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class LoginResultRunnable implements Runnable {
	final LoginActivity activity;
	private final BaseRequest request;
	private final ResultCode status;

	LoginResultRunnable(LoginActivity activity, final BaseRequest request,
			final ResultCode status) {
		this.activity = activity;
		this.request = request;
		this.status = status;
	}

	@SuppressWarnings("boxing")
	@Override
	public final void run() {
		// Replies to other request types are ignored entirely.
		if (this.request.getRequestType() == RequestType.REQ_LOGIN_DATA) {
			activity.progressBar.setVisibility(View.GONE);
			activity.loginButton.setEnabled(true);
			
			switch (status) {
			case REQ_DATA_SUCCESS: {
				ResponseData data = request.getResponse();
				if (data != null) {
					LoginActivity.handleLoginResponse(activity, data);
				}
				break;
			}

			// A failed request that still has a parsed response is treated like a success, because
			// handleLoginResponse shows its tip and acts only on code "0".
			case REQ_DATA_FAIL: {
				ResponseData data = request.getResponse();
				if (data != null) {
					LoginActivity.handleLoginResponse(activity, data);
					break;
				}
				// 登录失败
				String tip = TextUtils.isEmpty(request.getResult()) ? activity.getString(R.string.login_fail) : request.getResult(); 
				activity.showToast(tip); 
				break;
			}

			default:
			}
		}
	}
}
