/*
 * Performs a blocking HTTP request with a fresh client and returns the body as a string. It
 * returns null when the status is not 200 or when anything throws. get, the only public entry,
 * appends params to the URL. Because execute blocks on the network, callers run it off the main
 * thread.
 */
package com.normetor.sdk.android.http;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpHelper {
	public static String get(String url, String params) {
		return send(url, params, HttpMethod.get);
	}

	/**
	 * The post branch sends params as a UTF-8 body instead of appending them. Both branches share
	 * the same timeouts and status check.
	 */
	private static String send(String url, String params, HttpMethod method) {
		String strResult = null;
		try {
			HttpUriRequest request = null;
			HttpResponse httpResponse = null;
			switch (method) {
			case get:
				request = new HttpGet(url + params);
				break;
			case post:
				HttpPost post = new HttpPost(url);
				request = post;
				StringEntity entity = new StringEntity(params, "utf-8");
				post.setEntity(entity);
				break;
			}

			HttpParams httpParams = request.getParams();
			// Allows 10000 ms to connect and 10000 ms of read inactivity; a timeout throws, and
			// the catch turns it into a null result.
			httpParams.setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

			DefaultHttpClient client = new DefaultHttpClient();

			httpResponse = client.execute(request);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Any status other than 200, such as 404, leaves the body unread and the result null.
			if (statusCode == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());

			}
			// One client per call: its connection is closed with it.
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

}
