/*
 * Holds the shared state of one HTTP call: a URL that defaults to ServerConfig.url and is
 * overwritten with the full query by HttpUtil, plus the HTTP status, raw body, parsed ResponseData
 * and error text. It inherits listener dispatch from EventNotifier and leaves run to subclasses,
 * so TaskExecutor can run any request on its pool.
 */
package com.calnelix.carbox.request;

import com.calnelix.carbox.config.ServerConfig;
import com.calnelix.carbox.model.ResponseData;

public abstract class BaseRequest extends EventNotifier implements Runnable {

	private String url = ServerConfig.url;
	/**
	 * DataRequest compares the parsed result code against this value to pick the success event.
	 */
	public int successCode=0;
	public int priority=1;
	
	public static int counter=0;

	private ResponseData response;
	
	private String result;

	private RequestType requestType;

	/**
	 * Stays -1 until openStream records the reply's status code.
	 */
	private int httpStatus = -1;

	private int errorCode = -1;

	private String errorMessage = null;

	private String responseBody = null;

	public BaseRequest() {
		super();
	}

	public BaseRequest(String url) {
		super();
		this.url = url;
	}

	public final void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public final void setResponse(ResponseData response) {
		this.response = response;
	}

	public final void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	
	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
	
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getResponseBody() {
		return responseBody;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public final RequestType getRequestType() {
		return requestType;
	}

	public final String setResponseBody(String responseBody) {
		this.responseBody = responseBody;
		return responseBody;
	}


	public final ResponseData getResponse() {
		return response;
	}

}
