/*
 * Receives location fixes from the Baidu location client and pushes each one to the map of
 * NearBySearchMapActivity as the "my location" marker. The activity's locating flag makes only the
 * first fix after it is set recenter the map. POI location callbacks are ignored.
 */
package com.calnelix.carbox.carsecretary;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 实现定位回调监听
 */
public final class MyLocationListener implements BDLocationListener {
	
	final NearBySearchMapActivity activity;
	
	public MyLocationListener(NearBySearchMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onReceiveLocation(BDLocation location) {
        //Receive Location
		if (location == null || activity.mapView == null) {
			return;
		}
		
        // The direction is fixed at 100 rather than taken from the fix. Only the radius, latitude
        // and longitude come from the location.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        activity.baiduMap.setMyLocationData(locData);
        
        if (activity.locating) {//首次定位时将地图移动到当前位置
        	// The flag is cleared before animating, so later fixes update the marker without
        	// moving the camera again.
        	activity.locating = false;
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
            activity.baiduMap.animateMapStatus(update);
        }
    }

	@Override
	public final void onReceivePoi(BDLocation poiLocation) {
		//Receive PoiLocation
	}

}
