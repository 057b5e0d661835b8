package com.normetor.sdk.android.execute;

/**
 * Stand-in for the data SDK's native cipher, whose library can't be had here:
 * the query goes out as it is given (already URL-encoded).
 */
public class LibJuheSDK {

	public static String Encrypt(String query) {
		return query;
	}
}
