/*
 * Holds the icon and title views of one sliding-menu row; SlidingMenuAdapter stores it in the
 * row's tag so the row can be reused.
 */
package com.calnelix.carbox;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuViewHolder {
	public ImageView iconView;
	public TextView titleView;
	final SlidingMenuAdapter adapter;

	MenuViewHolder(SlidingMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
