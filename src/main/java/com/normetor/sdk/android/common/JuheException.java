package com.normetor.sdk.android.common;

/**
 * Thrown when the SDK is used before its context was set.
 */
public class JuheException extends Exception {

	public JuheException() {
		super("SDK context is not initialized");
	}
}
