/*
 * Mutable holder for five strings with a getter and setter each. Every field starts null, and
 * nothing validates or copies the values. Being final, the class cannot be subclassed.
 */
package com.calnelix.carbox.model;

public final class QuintField {
	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;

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

	public final String getFourth() {
		return fourth;
	}

	public final void setFourth(String fourth) {
		this.fourth = fourth;
	}

	public final String getFifth() {
		return fifth;
	}

	public final void setFifth(String fifth) {
		this.fifth = fifth;
	}
	
}
