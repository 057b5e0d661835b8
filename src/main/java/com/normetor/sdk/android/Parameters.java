/*
 * Keeps request parameters as two parallel lists in insertion order; the int and double overloads
 * store the String.valueOf text.
 */
package com.normetor.sdk.android;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered key/value list of an API request; values are kept as text.
 */
public class Parameters {

	private final List<String> keys = new ArrayList<String>();

	private final List<String> values = new ArrayList<String>();

	/**
	 * Duplicate keys are both kept, and getValue finds only the first.
	 */
	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	public void add(String key, int value) {
		add(key, String.valueOf(value));
	}

	public void add(String key, double value) {
		add(key, String.valueOf(value));
	}

	public int size() {
		return keys.size();
	}

	/**
	 * An index outside 0 to size()-1 throws IndexOutOfBoundsException.
	 */
	public String getKey(int index) {
		return keys.get(index);
	}

	public String getValue(String key) {
		int index = keys.indexOf(key);
		// A key that was never added yields null.
		return index < 0 ? null : values.get(index);
	}
}
