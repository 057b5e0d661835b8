/*
 * Outcomes a request reports to listeners through dispatchEvent.
 */
package com.calnelix.carbox.request;

public enum ResultCode {
	REQ_DATA_SUCCESS, 
	REQ_DATA_FAIL,
	ASYNCALL_REQ_DATA_SUCCESS,
	ASYNCALL_REQ_DATA_FAIL,
}
