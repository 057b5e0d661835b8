/*
 * Mutable holder for three strings with a getter and setter each; all start null until set.
 */
package com.calnelix.carbox.model;

public final class TripleField {
	private String first;
	private String second;
	private String third;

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

	public final String getThird() {
		return third;
	}

	public final void setThird(String third) {
		this.third = third;
	}

}
