package com.normetor.sdk.android;

import android.content.Context;

import com.normetor.sdk.android.execute.ApiContext;

/**
 * Prepares the SDK's environment; call once from the Application.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
		ApiContext.init(context);
	}
}
