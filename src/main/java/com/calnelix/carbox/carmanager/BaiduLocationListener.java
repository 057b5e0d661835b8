/*
 * Receives location fixes from the Baidu location SDK and feeds them into the activity's map as
 * the user's position. The shared firstFix flag makes the map pan to the position only on the
 * first fix. Later fixes move the marker without moving the camera.
 */
package com.calnelix.carbox.carmanager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 实现定位回调
 */
public final class BaiduLocationListener implements BDLocationListener {
	final LocationServiceActivity activity;
	
	public BaiduLocationListener(LocationServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public
	void onReceiveLocation(BDLocation location) {
		/* 定位结果或地图为空时直接返回 */
		if (location == null || activity.mapView == null) {
			return;
		}
		
		// The accuracy radius comes from the fix, while the direction is a fixed constant and not
		// taken from the fix.
		MyLocationData locationData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100.0F)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		activity.baiduMap.setMyLocationData(locationData);
		if (activity.firstFix) {
			activity.firstFix = false;
			LatLng point = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
			activity.baiduMap.animateMapStatus(update);
		}
	}

	@Override
	public
	void onReceivePoi(BDLocation poiLocation) {
	}
}
