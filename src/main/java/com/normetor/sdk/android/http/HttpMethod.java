/*
 * Names the two HTTP verbs, get and post, as lowercase constants.
 */
package com.normetor.sdk.android.http;

public enum HttpMethod {
	get, post
}
