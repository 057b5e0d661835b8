/*
 * Holds one menu entry's data: the SampleListFragment it belongs to, a title string and an icon
 * resource id.
 */
package com.calnelix.carbox;

final class SlidingMenuItem {
	final SampleListFragment fragment;
	public String title;
	public int iconRes;

	public SlidingMenuItem(SampleListFragment fragment, String title, int icon) {
		this.fragment = fragment;
		this.title = title;
		iconRes = icon;
	}
}
