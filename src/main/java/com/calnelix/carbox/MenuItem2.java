package com.calnelix.carbox;

final class MenuItem2 {
	final SampleListFragment fragment;
	public String title;
	public int iconRes;

	public MenuItem2(SampleListFragment fragment, String title, int icon) {
		this.fragment = fragment;
		this.title = title;
		iconRes = icon;
	}
}
