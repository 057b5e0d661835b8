/*
 * Caches a row's text and icon views so recycled rows skip findViewById.
 */
package com.calnelix.carbox.mynews;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	public TextView text;
	public ImageView icon;
	final BBSListAdapter adapter;

	ViewHolder(BBSListAdapter adapter) {
		this.adapter = adapter;
	}
}
