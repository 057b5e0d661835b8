/*
 * Caches one list row's two TextViews so the adapter can refill a recycled row.
 */
package com.calnelix.carbox.carmanager;

import android.widget.TextView;

final class ItemViewHolder {
	public TextView iconView;
	public TextView textView;
	final VehicleItemAdapter adapter;

	ItemViewHolder(VehicleItemAdapter owner) {
		adapter = owner;
	}	
}
