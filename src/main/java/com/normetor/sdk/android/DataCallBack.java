package com.normetor.sdk.android;

/**
 * Receives the result of an API request: errorCode 0 on success, result is the raw reply.
 */
public interface DataCallBack {

	void resultLoaded(int errorCode, String reason, String result);
}
