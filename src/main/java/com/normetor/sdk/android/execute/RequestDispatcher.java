package com.normetor.sdk.android.execute;

import android.location.Location;
import android.os.Message;

import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.Parameters;
import com.normetor.sdk.android.common.JuheException;
import com.normetor.sdk.android.common.ResultHandler;
import com.normetor.sdk.android.http.HttpHelper;

import java.util.Iterator;
import java.util.Map;

/**
 * A helper class that dispatch the API requests to the remote site.
 */
final class RequestDispatcher {
	Location location;

	/**
	 * Dispatch the API request to the remote site and relay the raw
	 * response
	 * 
	 * @param uri
	 *            the api uri
	 * @param method
	 *            the API method
	 * @param params
	 *            the API parameter list
	 * @param callback
	 *            the API callback
	 * @throws JuheException
	 *             if the context has not been initialized
	 */
	public final void dispatch(final String uri,final String method,final int did,
			final Parameters params, final DataCallBack callback)
			throws JuheException {
		final ResultHandler handler = new ResultHandler(callback);
		if (!ApiContext.isNetworkAvailable()) {
			handler.sendEmptyMessage(2);
		} else {
			 location = ApiContext.refreshLocation();

			new Thread() {
				public final void run() {

					String data = HttpHelper.get(
							"http://sdk.juhe.cn/api?",buildParams(uri,method,did,params));
					if (data != null) {
						Message msg = handler.obtainMessage();
						msg.obj = data;
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(0);
					}

				}
			}.start();

		}
	}



	private String buildParams(String uri,String method,int did,Parameters params)
	{
		Parameters apiParams = new Parameters();
		apiParams.add("imei", ApiContext.getImei());
		Map<String, Integer> storedParams = ApiContext.getStoredParams();
		if (!storedParams.isEmpty()) {
			Iterator<String> iter = storedParams.keySet().iterator();

			while (iter.hasNext()) {
				String key = iter.next();
				int val = storedParams.get(key);
				apiParams.add(key, val);
			}
		}

		if (location != null) {

			apiParams.add("lat", location.getLatitude());
			apiParams.add("lon", location.getLongitude());

		}
		apiParams.add("pname", ApiContext.getPname());
		apiParams.add("openid", ApiContext.getOpenId());
		apiParams.add("did", did);
		apiParams.add("uri", uri);
		apiParams.add("method",method );
		if (params != null && !params.equals("")) {
			
			apiParams.add("params",ApiExecutor.encodeParams(params, false));
		}

		return  LibJuheSDK.Encrypt(ApiExecutor.encodeParams(apiParams, true));

	}
}
