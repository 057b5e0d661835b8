/*
 * Caches the four text views of one POI list row so PoiInfoAdapter.getView can refill a recycled
 * row without looking them up again.
 */
package com.calnelix.carbox.carsecretary;

import android.widget.TextView;

final class PoiViewHolder {
	final PoiInfoAdapter adapter;
	public TextView titleView;
	public TextView phoneView;
	public TextView addressView;
	public TextView distanceView;

	PoiViewHolder(PoiInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
