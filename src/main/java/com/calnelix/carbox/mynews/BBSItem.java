/*
 * Holds one board's id and title, filled by BBSActivity.showList and displayed by BBSListAdapter.
 */
package com.calnelix.carbox.mynews;

public final class BBSItem {
	private String title;
	private String id;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

}
