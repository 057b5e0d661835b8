package com.calnelix.carbox.app;

public final class SharedState {
	/**
	 * Process-wide value that starts as an empty string, not null.
	 */
	public static String sharedLocation = "";
}
