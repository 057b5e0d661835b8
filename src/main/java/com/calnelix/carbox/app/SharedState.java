package com.calnelix.carbox.app;

public final class SharedState {
	/**
	 * The user name AppPreferences last saved or read, kept for the process. It starts as an empty
	 * string, not null.
	 */
	public static String userName = "";
}
