/*
 * Forwards API calls to the shared dispatcher and supplies the query-string builder used for both
 * the inner params string and the full request string.
 */
package com.normetor.sdk.android.execute;

import android.util.Log;

import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.Parameters;
import com.normetor.sdk.android.common.JuheException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiExecutor {
	/**
	 * Taken from ApiContext when the executor is built, so all executors share one dispatcher.
	 */
	private RequestDispatcher dispatcher = ApiContext.getDispatcher();

	public final void execute(String uri, String method,int did, Parameters params,
			DataCallBack callback) throws JuheException {

		dispatcher.dispatch(uri, method,did, params, callback);
	}

	/**
	 * Build the URL parameter string.
	 * 
	 * @param params
	 *            the parameter list to encode
	 * @param encoding
	 *            whether keys and values are URL-encoded
	 * @return the joined parameter string
	 */
	public static String encodeParams(Parameters params, boolean encoding) {
		if (params != null) {
			StringBuilder buf = new StringBuilder();
			boolean first = true;
			for (int i = 0; i < params.size(); i++) {
				if (first)
					first = false;
				else
					buf.append("&");
				String key = params.getKey(i);
				String value = params.getValue(key);
				if (value == null)
					Log.i("encodeUrl", "key:" + key+ " 's value is null");
				else {
					if (encoding) {
						try {
							buf.append(URLEncoder.encode(key, "utf-8") + "="
									+ URLEncoder.encode(value, "utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						buf.append(key + "=" + value);
					}

				}
			}
			return buf.toString();
		} else {
			return "";
		}
	}
}
