package com.normetor.sdk.android.execute;

/**
 * The type of an asynchronous API request.
 */
interface AsyncRequest {
}
