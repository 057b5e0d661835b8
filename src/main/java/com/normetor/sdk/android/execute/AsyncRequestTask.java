/*
 * Runnable that performs one GET request on the thread that runs it and reports to a
 * ResultHandler. On success it sends message 1 carrying the response text; when HttpHelper returns
 * null it sends an empty message 0.
 */
package com.normetor.sdk.android.execute;

import android.os.Message;

import com.normetor.sdk.android.Parameters;
import com.normetor.sdk.android.common.ResultHandler;
import com.normetor.sdk.android.http.HttpHelper;

/**
 * A simple {@link Runnable} that issues a HTTP request asynchronously.
 * 
 */
final class AsyncRequestTask implements Runnable {

	private final String url;

	private final Parameters params;

	private final ResultHandler handler;

	AsyncRequestTask(final AsyncRequest request, final String url,
			final Parameters params, final ResultHandler handler) {
		this.url = url;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// The parameters are joined without URL encoding, passed through the encrypt step, and
		// appended straight to url, because HttpHelper.get concatenates the two.
		String data = HttpHelper.get(url, LibJuheSDK.Encrypt(ApiExecutor.encodeParams(params,false)));
		if (data != null) {
			Message msg = Message.obtain(handler, 1, data);
			msg.sendToTarget();
		} else {
			handler.sendEmptyMessage(0);
		}

	}

}
