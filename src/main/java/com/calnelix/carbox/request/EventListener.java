/*
 * Callback told each request outcome along with the request that raised it.
 */
package com.calnelix.carbox.request;

public interface EventListener {
	void onEvent(ResultCode event, BaseRequest request);
}
