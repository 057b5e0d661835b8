/*
 * Name and code pair for a spinner row; SpinnerItemAdapter displays only the name, and the code
 * travels with the item.
 */
package com.calnelix.carbox.carsecretary;

public final class SpinnerItem {

	final ViolationQueryActivity activity;
	
	private String name;

	private String code;

	public SpinnerItem(ViolationQueryActivity activity) {
		this.activity = activity;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getCode() {
		return this.code;
	}

	public final void setCode(String code) {
		this.code = code;
	}
}
