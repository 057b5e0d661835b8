/*
 * Handles taps in the list of NearBySearchListActivity by reading the tapped PoiInfo from that
 * activity's adapter, including its city and coordinates.
 */
package com.calnelix.carbox.carsecretary;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {

	final NearBySearchListActivity activity;

	PoiItemClickListener(NearBySearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiInfo poi = (PoiInfo) activity.adapter.getItem(position);
		String cityName = poi.city;
		double latitude = poi.location.latitude;
		double longitude = poi.location.longitude;
	}

}
