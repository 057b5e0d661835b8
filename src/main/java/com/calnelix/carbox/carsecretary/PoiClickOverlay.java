/*
 * A POI overlay whose marker taps start a detail search for the tapped POI through the activity's
 * poiSearch.
 */
package com.calnelix.carbox.carsecretary;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;

/**
 * 覆盖物-标记点，单击后显示标记点基本信息
 */
final class PoiClickOverlay extends PoiOverlay {
	
	final NearBySearchMapActivity activity;
	
	public PoiClickOverlay(NearBySearchMapActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity; 
	}

	@Override
	public final boolean onPoiClick(int index) {
		super.onPoiClick(index);
		// The index refers to the result given to this overlay's setData, so the uid belongs to
		// the marker that was tapped.
		PoiInfo poi = getPoiResult().getAllPoi().get(index);
		activity.poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poi.uid));
		return true;
	}
}
