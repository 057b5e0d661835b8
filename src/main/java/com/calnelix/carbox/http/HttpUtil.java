/*
 * Issues a GET for a request object: requestString folds the parameter map into a query string,
 * writes the full URL back onto the request and calls openStream, which runs executeRequest on a
 * fresh client and turns the reply's status into either a body stream or a MsgTypeException code.
 * The body is stored on the request and returned trimmed, so failures reach the caller only as
 * exceptions.
 */
package com.calnelix.carbox.http;

import android.text.TextUtils;

import com.calnelix.carbox.crash.AppException;
import com.calnelix.carbox.crash.MsgTypeException;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.util.CarUtils;
import com.calnelix.carbox.log.CarboxLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpUtil {

	public static String requestString(BaseRequest request, Map<?, ?> params)
			throws MsgTypeException, IOException, AppException {
		String url=request.getUrl();
		// Each entry adds "&key=value" in the map's iteration order; only the value passes through
		// CarUtils.urlEncode, and a null value becomes the text "null" via String.valueOf.
		String reqStr = "";
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			Object key = entry.getKey();
			String value = CarUtils.urlEncode(String.valueOf(entry.getValue()));
		
			reqStr = reqStr + "&" + key + "=" + value;
		}
		
		// An empty map leaves the URL unchanged; otherwise the leading "&" becomes "?" unless the
		// URL already has one, e.g. "/api" with {id=7} gives "/api?id=7", while "/api?x=1" gives
		// "/api?x=1&id=7".
		if(!reqStr.equals("")){
			if (url.indexOf("?") == -1) {
				reqStr = reqStr.replaceFirst("&", "?");
			}
		}
			
		
		// The request keeps the full URL from here on, and executeRequest reads it back through
		// getUrl.
		request.setUrl(url+reqStr);
		CarboxLogger.info("[" + request.getClass().getName() + "] request is:"+request.getUrl());
		String responseString = "";
		InputStream input = openStream(request, "GET");
		if (input != null) {
			// setResponseBody stores the raw text and returns it, so the stored body is untrimmed
			// while the returned string is trimmed.
			responseString = request.setResponseBody(CarUtils.readStream(input));
			CarboxLogger.debug("[" + request.getClass().getName() + "] response is:"+responseString);
			responseString = responseString.trim();
		} 
		
		return responseString;
	}

	/**
	 * Builds a new client for each call with 20 s connect and read timeouts; as it is used once,
	 * its connection is closed when the response is read or let go. An unknown host maps to code
	 * 4, a timeout to 5, and anything else to 3.
	 */
	private static HttpResponse executeRequest(BaseRequest request,
			String method) throws MsgTypeException {
		String urlStr=request.getUrl();
		CarboxLogger.debug("Request Url = " + urlStr);
		// TextUtils.isEmpty covers both null and "", so code 1 is thrown before any client is
		// built.
		if (TextUtils.isEmpty(urlStr))
			throw new MsgTypeException(1);
		HttpUriRequest httpRequest;
		// The two specific catches must precede the general Exception one, as Java rejects a catch
		// made unreachable by a broader earlier one.
		try {
			
			if (method.equals("GET")) {
				httpRequest = new HttpGet(urlStr);
				
			} else {
				httpRequest = new HttpPost(urlStr);
			}
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			HttpConnectionParams.setSocketBufferSize(params, 10240);
			HttpClientParams.setRedirecting(params, true);
			DefaultHttpClient httpClient = new DefaultHttpClient(params);
			httpClient.setReuseStrategy(new NoConnectionReuseStrategy());
			return httpClient.execute(httpRequest);
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new MsgTypeException(4);
		} catch ( SocketTimeoutException e ) {  
			e.printStackTrace();
			throw new MsgTypeException(5);
		}  catch (Exception e) {
			e.printStackTrace();
			throw new MsgTypeException(3);
		}

	}

	private static InputStream openStream(BaseRequest request, String method) throws MsgTypeException {
		InputStream inputStream = null;
		HttpResponse httpResponse = executeRequest(request, method);
		if (httpResponse == null)
			throw new MsgTypeException(3);
		// The status is kept on the request before any branch below throws, so it stays readable
		// after a failure.
		request.setHttpStatus(httpResponse.getStatusLine().getStatusCode());
		// A reply that yields no stream is let go at once, and its connection with it.
		if (httpResponse.getStatusLine().getStatusCode() / 100 != 2 && httpResponse.getEntity() != null) {
			try {
				httpResponse.getEntity().consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Only the hundreds digit counts: 204 gives a stream, 302 gives 1003, 404 gives 1001, 503
		// gives 1002, and anything else gives 3.
		if (httpResponse.getStatusLine().getStatusCode() / 100 == 2) {
			try {
				inputStream = httpResponse.getEntity().getContent();
			} catch (Exception e) {
				e.printStackTrace();
				request.setErrorMessage(e.toString());
				throw new MsgTypeException(3);
			}
		} else if (httpResponse.getStatusLine().getStatusCode() / 100 == 3) {
			throw new MsgTypeException(1003);
		} else if (httpResponse.getStatusLine().getStatusCode() / 100 == 4) {
			throw new MsgTypeException(1001);
		} else if (httpResponse.getStatusLine().getStatusCode() / 100 == 5) {
			throw new MsgTypeException(1002);
		} else {
			throw new MsgTypeException(3);
		}
	
		return inputStream;
	}

}
