/*
 * Mutable holder for two strings, both null until set.
 */
package com.calnelix.carbox.model;

public final class PairField {
	private String first;
	private String second;

	public final String getFirst() {
		return first;
	}

	public final void setFirst(String first) {
		this.first = first;
	}

	public final String getSecond() {
		return second;
	}

	public final void setSecond(String second) {
		this.second = second;
	}

}
